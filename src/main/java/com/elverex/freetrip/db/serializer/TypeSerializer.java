package com.elverex.freetrip.db.serializer;

/**
 * Converts values between the deserialized type and the serialized type reported by the getters.
 */
abstract public class TypeSerializer {
	/**
	 * 返回序列化后数据类型
	 */
	public abstract Class<?> getSerializedType();
	
	/**
	 * 返回未被序列时的数据类型
	 */
	public abstract Class<?> getDeserializedType();
	
	/**
	 * 序列化数据
	 * @param data 原始数据
	 * @return 序列化后的数据
	 */
	public abstract Object serialize(Object data);
	
	/**
	 * 反序列化数据
	 */
	public abstract Object deserialize(Object data);
}
