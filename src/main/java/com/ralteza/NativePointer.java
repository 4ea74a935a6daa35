/*
 * Holds a native address together with a type hash and type name, so Java code can pass the
 * address back to native code.
 */
package com.ralteza;

public class NativePointer {
	public long pointer;
	public long type_hash_code;
	public String type_name;
	public NativePointer(long pointer, long type_hash_code, String type_name)
	{
		this.pointer = pointer;
		this.type_hash_code = type_hash_code;
		this.type_name = type_name;
	}
}
