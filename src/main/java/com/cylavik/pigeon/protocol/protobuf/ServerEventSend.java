// Messages of the ServerEventSend command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class ServerEventSend {
    private ServerEventSend() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface ServerEventSendRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        int getEventTypeValue();
        ServerEventSendRequest.EventType getEventType();
        java.lang.String getFromUid();
        com.google.protobuf.ByteString getFromUidBytes();
        long getChatId();
        java.lang.String getBusinessData();
        com.google.protobuf.ByteString getBusinessDataBytes();
    }

    public static final class ServerEventSendRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    ServerEventSendRequest, ServerEventSendRequest.Builder> implements
            ServerEventSendRequestOrBuilder {
        private ServerEventSendRequest() {
            fromUid_ = "";
            businessData_ = "";
        }
        public enum EventType implements com.google.protobuf.Internal.EnumLite {
            Unknown(0),
            Typing(1),
            UNRECOGNIZED(-1),
            ;

            public static final int Unknown_VALUE = 0;
            public static final int Typing_VALUE = 1;

            @java.lang.Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new java.lang.IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            public static EventType forNumber(int value) {
                switch (value) {
                    case 0: return Unknown;
                    case 1: return Typing;
                    default: return null;
                }
            }

            private final int value;

            private EventType(int value) {
                this.value = value;
            }
        }

        public static final int EVENT_TYPE_FIELD_NUMBER = 1;
        private int eventType_;
        @java.lang.Override
        public int getEventTypeValue() {
            return eventType_;
        }
        @java.lang.Override
        public EventType getEventType() {
            EventType result = EventType.forNumber(eventType_);
            return result == null ? EventType.UNRECOGNIZED : result;
        }
        private void setEventTypeValue(int value) {
            eventType_ = value;
        }
        private void setEventType(EventType value) {
            eventType_ = value.getNumber();
            
        }
        private void clearEventType() {
            
            eventType_ = 0;
        }
        public static final int FROM_UID_FIELD_NUMBER = 2;
        private java.lang.String fromUid_;
        @java.lang.Override
        public java.lang.String getFromUid() {
            return fromUid_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getFromUidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(fromUid_);
        }
        private void setFromUid(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            fromUid_ = value;
        }
        private void clearFromUid() {
            fromUid_ = getDefaultInstance().getFromUid();
        }
        private void setFromUidBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            fromUid_ = value.toStringUtf8();

        }
        public static final int CHAT_ID_FIELD_NUMBER = 3;
        private long chatId_;
        @java.lang.Override
        public long getChatId() {
            return chatId_;
        }
        private void setChatId(long value) {
            
            chatId_ = value;
        }
        private void clearChatId() {
            
            chatId_ = 0L;
        }
        public static final int BUSINESS_DATA_FIELD_NUMBER = 4;
        private java.lang.String businessData_;
        @java.lang.Override
        public java.lang.String getBusinessData() {
            return businessData_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getBusinessDataBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(businessData_);
        }
        private void setBusinessData(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            businessData_ = value;
        }
        private void clearBusinessData() {
            businessData_ = getDefaultInstance().getBusinessData();
        }
        private void setBusinessDataBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            businessData_ = value.toStringUtf8();

        }
        public static ServerEventSendRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ServerEventSendRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ServerEventSendRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ServerEventSendRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ServerEventSendRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ServerEventSendRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ServerEventSendRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ServerEventSendRequest, Builder> implements
                ServerEventSendRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public int getEventTypeValue() {
                return instance.getEventTypeValue();
            }
            public Builder setEventTypeValue(int value) {
                copyOnWrite();
                instance.setEventTypeValue(value);
                return this;
            }
            @java.lang.Override
            public EventType getEventType() {
                return instance.getEventType();
            }
            public Builder setEventType(EventType value) {
                copyOnWrite();
                instance.setEventType(value);
                return this;
            }
            public Builder clearEventType() {
                copyOnWrite();
                instance.clearEventType();
                return this;
            }
            @java.lang.Override
            public java.lang.String getFromUid() {
                return instance.getFromUid();
            }
            public Builder setFromUid(java.lang.String value) {
                copyOnWrite();
                instance.setFromUid(value);
                return this;
            }
            public Builder clearFromUid() {
                copyOnWrite();
                instance.clearFromUid();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getFromUidBytes() {
                return instance.getFromUidBytes();
            }
            public Builder setFromUidBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFromUidBytes(value);
                return this;
            }
            @java.lang.Override
            public long getChatId() {
                return instance.getChatId();
            }
            public Builder setChatId(long value) {
                copyOnWrite();
                instance.setChatId(value);
                return this;
            }
            public Builder clearChatId() {
                copyOnWrite();
                instance.clearChatId();
                return this;
            }
            @java.lang.Override
            public java.lang.String getBusinessData() {
                return instance.getBusinessData();
            }
            public Builder setBusinessData(java.lang.String value) {
                copyOnWrite();
                instance.setBusinessData(value);
                return this;
            }
            public Builder clearBusinessData() {
                copyOnWrite();
                instance.clearBusinessData();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getBusinessDataBytes() {
                return instance.getBusinessDataBytes();
            }
            public Builder setBusinessDataBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBusinessDataBytes(value);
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
                    return new ServerEventSendRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "eventType_",
                        "fromUid_",
                        "chatId_",
                        "businessData_",
                    };
                    java.lang.String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002\u0208\u0003\u0002\u0004\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<ServerEventSendRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (ServerEventSendRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ServerEventSendRequest>(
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


        private static final ServerEventSendRequest DEFAULT_INSTANCE;
        static {
            ServerEventSendRequest defaultInstance = new ServerEventSendRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                ServerEventSendRequest.class, defaultInstance);
        }

        public static ServerEventSendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ServerEventSendRequest> PARSER;

        public static com.google.protobuf.Parser<ServerEventSendRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
