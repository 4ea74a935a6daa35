/*
 * Wraps a native function pointer as a Runnable. run executes it in native code, and finalization
 * tells native code to delete it.
 */
package com.ralteza;

public class NativeRunnable implements Runnable {
	long stdFunctionPointer;
	public NativeRunnable(long stdFunctionPointer)
	{ this.stdFunctionPointer = stdFunctionPointer; }
	public void run() { exec(stdFunctionPointer); }
	/**
	 * Deletion waits for garbage collection, so the native function lives as long as this wrapper
	 * can be reached.
	 */
	protected void finalize() throws Throwable { _delete(stdFunctionPointer); }
	
	native static void _delete(long std_function_ptr);
	native static void exec(long std_function_ptr);
}
