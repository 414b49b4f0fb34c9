/*
 * Converts F to T. Factory builds deserializers from DeserializeBody and serializers to
 * SerializeBody for a type.
 */
package com.torsavex.galaxy.bra;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Converter<F, T> {

	public abstract class Factory {
		public abstract <T> Converter<DeserializeBody, T> createDeserializer(Type type);
		public abstract <F> Converter<F, SerializeBody> createSerializer(Type type);
	}
	
	public T convert(F arg0) throws IOException;
}
