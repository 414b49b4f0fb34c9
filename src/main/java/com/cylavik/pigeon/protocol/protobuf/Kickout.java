// Messages of the Kickout command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class Kickout {
    private Kickout() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface KickoutRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        int getReason();
        java.lang.String getMessage();
        com.google.protobuf.ByteString getMessageBytes();
    }

    public static final class KickoutRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    KickoutRequest, KickoutRequest.Builder> implements
            KickoutRequestOrBuilder {
        private KickoutRequest() {
            message_ = "";
        }
        public static final int REASON_FIELD_NUMBER = 1;
        private int reason_;
        @java.lang.Override
        public int getReason() {
            return reason_;
        }
        private void setReason(int value) {
            
            reason_ = value;
        }
        private void clearReason() {
            
            reason_ = 0;
        }
        public static final int MESSAGE_FIELD_NUMBER = 2;
        private java.lang.String message_;
        @java.lang.Override
        public java.lang.String getMessage() {
            return message_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(message_);
        }
        private void setMessage(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            message_ = value;
        }
        private void clearMessage() {
            message_ = getDefaultInstance().getMessage();
        }
        private void setMessageBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            message_ = value.toStringUtf8();

        }
        public static KickoutRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static KickoutRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static KickoutRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static KickoutRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static KickoutRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static KickoutRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(KickoutRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        KickoutRequest, Builder> implements
                KickoutRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public int getReason() {
                return instance.getReason();
            }
            public Builder setReason(int value) {
                copyOnWrite();
                instance.setReason(value);
                return this;
            }
            public Builder clearReason() {
                copyOnWrite();
                instance.clearReason();
                return this;
            }
            @java.lang.Override
            public java.lang.String getMessage() {
                return instance.getMessage();
            }
            public Builder setMessage(java.lang.String value) {
                copyOnWrite();
                instance.setMessage(value);
                return this;
            }
            public Builder clearMessage() {
                copyOnWrite();
                instance.clearMessage();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getMessageBytes() {
                return instance.getMessageBytes();
            }
            public Builder setMessageBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMessageBytes(value);
                return this;
            }
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KickoutRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "reason_",
                        "message_",
                    };
                    java.lang.String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<KickoutRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (KickoutRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<KickoutRequest>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final KickoutRequest DEFAULT_INSTANCE;
        static {
            KickoutRequest defaultInstance = new KickoutRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                KickoutRequest.class, defaultInstance);
        }

        public static KickoutRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<KickoutRequest> PARSER;

        public static com.google.protobuf.Parser<KickoutRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
