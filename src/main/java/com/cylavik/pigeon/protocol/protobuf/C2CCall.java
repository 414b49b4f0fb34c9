// Messages of the C2CCall command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class C2CCall {
    private C2CCall() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface C2CCallRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        java.lang.String getTo();
        com.google.protobuf.ByteString getToBytes();
        int getType();
        boolean hasContent();
        CallContent getContent();
        long getMsgId();
        long getServerSeq();
        long getTimestamp();
    }

    public static final class C2CCallRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    C2CCallRequest, C2CCallRequest.Builder> implements
            C2CCallRequestOrBuilder {
        private C2CCallRequest() {
            from_ = "";
            fromName_ = "";
            to_ = "";
        }
        public static final int FROM_FIELD_NUMBER = 1;
        private java.lang.String from_;
        @java.lang.Override
        public java.lang.String getFrom() {
            return from_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getFromBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(from_);
        }
        private void setFrom(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            from_ = value;
        }
        private void clearFrom() {
            from_ = getDefaultInstance().getFrom();
        }
        private void setFromBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            from_ = value.toStringUtf8();

        }
        public static final int FROM_NAME_FIELD_NUMBER = 2;
        private java.lang.String fromName_;
        @java.lang.Override
        public java.lang.String getFromName() {
            return fromName_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getFromNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(fromName_);
        }
        private void setFromName(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            fromName_ = value;
        }
        private void clearFromName() {
            fromName_ = getDefaultInstance().getFromName();
        }
        private void setFromNameBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            fromName_ = value.toStringUtf8();

        }
        public static final int TO_FIELD_NUMBER = 3;
        private java.lang.String to_;
        @java.lang.Override
        public java.lang.String getTo() {
            return to_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getToBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(to_);
        }
        private void setTo(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            to_ = value;
        }
        private void clearTo() {
            to_ = getDefaultInstance().getTo();
        }
        private void setToBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            to_ = value.toStringUtf8();

        }
        public static final int TYPE_FIELD_NUMBER = 4;
        private int type_;
        @java.lang.Override
        public int getType() {
            return type_;
        }
        private void setType(int value) {
            
            type_ = value;
        }
        private void clearType() {
            
            type_ = 0;
        }
        public static final int CONTENT_FIELD_NUMBER = 5;
        private CallContent content_;
        @java.lang.Override
        public boolean hasContent() {
            return content_ != null;
        }
        @java.lang.Override
        public CallContent getContent() {
            return content_ == null ? CallContent.getDefaultInstance() : content_;
        }
        private void setContent(CallContent value) {
            value.getClass();
          content_ = value;
            
            }
        @java.lang.SuppressWarnings({"ReferenceEquality"})
        private void mergeContent(CallContent value) {
            value.getClass();
          if (content_ != null &&
              content_ != CallContent.getDefaultInstance()) {
            content_ =
              CallContent.newBuilder(content_).mergeFrom(value).buildPartial();
          } else {
            content_ = value;
          }
          
        }
        private void clearContent() {  content_ = null;
          
        }
        public static final int MSG_ID_FIELD_NUMBER = 6;
        private long msgId_;
        @java.lang.Override
        public long getMsgId() {
            return msgId_;
        }
        private void setMsgId(long value) {
            
            msgId_ = value;
        }
        private void clearMsgId() {
            
            msgId_ = 0L;
        }
        public static final int SERVER_SEQ_FIELD_NUMBER = 7;
        private long serverSeq_;
        @java.lang.Override
        public long getServerSeq() {
            return serverSeq_;
        }
        private void setServerSeq(long value) {
            
            serverSeq_ = value;
        }
        private void clearServerSeq() {
            
            serverSeq_ = 0L;
        }
        public static final int TIMESTAMP_FIELD_NUMBER = 8;
        private long timestamp_;
        @java.lang.Override
        public long getTimestamp() {
            return timestamp_;
        }
        private void setTimestamp(long value) {
            
            timestamp_ = value;
        }
        private void clearTimestamp() {
            
            timestamp_ = 0L;
        }
        public static C2CCallRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CCallRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CCallRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CCallRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CCallRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CCallRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2CCallRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2CCallRequest, Builder> implements
                C2CCallRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.lang.String getFrom() {
                return instance.getFrom();
            }
            public Builder setFrom(java.lang.String value) {
                copyOnWrite();
                instance.setFrom(value);
                return this;
            }
            public Builder clearFrom() {
                copyOnWrite();
                instance.clearFrom();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getFromBytes() {
                return instance.getFromBytes();
            }
            public Builder setFromBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFromBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getFromName() {
                return instance.getFromName();
            }
            public Builder setFromName(java.lang.String value) {
                copyOnWrite();
                instance.setFromName(value);
                return this;
            }
            public Builder clearFromName() {
                copyOnWrite();
                instance.clearFromName();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getFromNameBytes() {
                return instance.getFromNameBytes();
            }
            public Builder setFromNameBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFromNameBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getTo() {
                return instance.getTo();
            }
            public Builder setTo(java.lang.String value) {
                copyOnWrite();
                instance.setTo(value);
                return this;
            }
            public Builder clearTo() {
                copyOnWrite();
                instance.clearTo();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getToBytes() {
                return instance.getToBytes();
            }
            public Builder setToBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setToBytes(value);
                return this;
            }
            @java.lang.Override
            public int getType() {
                return instance.getType();
            }
            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }
            @java.lang.Override
            public boolean hasContent() {
                return instance.hasContent();
            }
            @java.lang.Override
            public CallContent getContent() {
                return instance.getContent();
            }
            public Builder setContent(CallContent value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }
            public Builder setContent(
                CallContent.Builder builderForValue) {
              copyOnWrite();
              instance.setContent(builderForValue.build());
              return this;
            }
            public Builder mergeContent(CallContent value) {
                copyOnWrite();
                instance.mergeContent(value);
                return this;
            }
            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }
            @java.lang.Override
            public long getMsgId() {
                return instance.getMsgId();
            }
            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.setMsgId(value);
                return this;
            }
            public Builder clearMsgId() {
                copyOnWrite();
                instance.clearMsgId();
                return this;
            }
            @java.lang.Override
            public long getServerSeq() {
                return instance.getServerSeq();
            }
            public Builder setServerSeq(long value) {
                copyOnWrite();
                instance.setServerSeq(value);
                return this;
            }
            public Builder clearServerSeq() {
                copyOnWrite();
                instance.clearServerSeq();
                return this;
            }
            @java.lang.Override
            public long getTimestamp() {
                return instance.getTimestamp();
            }
            public Builder setTimestamp(long value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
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
                    return new C2CCallRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "from_",
                        "fromName_",
                        "to_",
                        "type_",
                        "content_",
                        "msgId_",
                        "serverSeq_",
                        "timestamp_",
                    };
                    java.lang.String info =
                            "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0004\u0005\t\u0006\u0002\u0007\u0002\b\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2CCallRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2CCallRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2CCallRequest>(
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


        private static final C2CCallRequest DEFAULT_INSTANCE;
        static {
            C2CCallRequest defaultInstance = new C2CCallRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2CCallRequest.class, defaultInstance);
        }

        public static C2CCallRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2CCallRequest> PARSER;

        public static com.google.protobuf.Parser<C2CCallRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface C2CCallResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgId();
        int getStatus();
        java.lang.String getToken();
        com.google.protobuf.ByteString getTokenBytes();
        java.lang.String getCallFromToken();
        com.google.protobuf.ByteString getCallFromTokenBytes();
        java.lang.String getCallTraceId();
        com.google.protobuf.ByteString getCallTraceIdBytes();
    }

    public static final class C2CCallResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    C2CCallResponse, C2CCallResponse.Builder> implements
            C2CCallResponseOrBuilder {
        private C2CCallResponse() {
            token_ = "";
            callFromToken_ = "";
            callTraceId_ = "";
        }
        public static final int MSG_ID_FIELD_NUMBER = 1;
        private long msgId_;
        @java.lang.Override
        public long getMsgId() {
            return msgId_;
        }
        private void setMsgId(long value) {
            
            msgId_ = value;
        }
        private void clearMsgId() {
            
            msgId_ = 0L;
        }
        public static final int STATUS_FIELD_NUMBER = 2;
        private int status_;
        @java.lang.Override
        public int getStatus() {
            return status_;
        }
        private void setStatus(int value) {
            
            status_ = value;
        }
        private void clearStatus() {
            
            status_ = 0;
        }
        public static final int TOKEN_FIELD_NUMBER = 3;
        private java.lang.String token_;
        @java.lang.Override
        public java.lang.String getToken() {
            return token_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(token_);
        }
        private void setToken(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            token_ = value;
        }
        private void clearToken() {
            token_ = getDefaultInstance().getToken();
        }
        private void setTokenBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            token_ = value.toStringUtf8();

        }
        public static final int CALL_FROM_TOKEN_FIELD_NUMBER = 4;
        private java.lang.String callFromToken_;
        @java.lang.Override
        public java.lang.String getCallFromToken() {
            return callFromToken_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getCallFromTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(callFromToken_);
        }
        private void setCallFromToken(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            callFromToken_ = value;
        }
        private void clearCallFromToken() {
            callFromToken_ = getDefaultInstance().getCallFromToken();
        }
        private void setCallFromTokenBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            callFromToken_ = value.toStringUtf8();

        }
        public static final int CALL_TRACE_ID_FIELD_NUMBER = 5;
        private java.lang.String callTraceId_;
        @java.lang.Override
        public java.lang.String getCallTraceId() {
            return callTraceId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getCallTraceIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(callTraceId_);
        }
        private void setCallTraceId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            callTraceId_ = value;
        }
        private void clearCallTraceId() {
            callTraceId_ = getDefaultInstance().getCallTraceId();
        }
        private void setCallTraceIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            callTraceId_ = value.toStringUtf8();

        }
        public static C2CCallResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CCallResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CCallResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CCallResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CCallResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CCallResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2CCallResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2CCallResponse, Builder> implements
                C2CCallResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public long getMsgId() {
                return instance.getMsgId();
            }
            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.setMsgId(value);
                return this;
            }
            public Builder clearMsgId() {
                copyOnWrite();
                instance.clearMsgId();
                return this;
            }
            @java.lang.Override
            public int getStatus() {
                return instance.getStatus();
            }
            public Builder setStatus(int value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
            @java.lang.Override
            public java.lang.String getToken() {
                return instance.getToken();
            }
            public Builder setToken(java.lang.String value) {
                copyOnWrite();
                instance.setToken(value);
                return this;
            }
            public Builder clearToken() {
                copyOnWrite();
                instance.clearToken();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getTokenBytes() {
                return instance.getTokenBytes();
            }
            public Builder setTokenBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTokenBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getCallFromToken() {
                return instance.getCallFromToken();
            }
            public Builder setCallFromToken(java.lang.String value) {
                copyOnWrite();
                instance.setCallFromToken(value);
                return this;
            }
            public Builder clearCallFromToken() {
                copyOnWrite();
                instance.clearCallFromToken();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getCallFromTokenBytes() {
                return instance.getCallFromTokenBytes();
            }
            public Builder setCallFromTokenBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCallFromTokenBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getCallTraceId() {
                return instance.getCallTraceId();
            }
            public Builder setCallTraceId(java.lang.String value) {
                copyOnWrite();
                instance.setCallTraceId(value);
                return this;
            }
            public Builder clearCallTraceId() {
                copyOnWrite();
                instance.clearCallTraceId();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getCallTraceIdBytes() {
                return instance.getCallTraceIdBytes();
            }
            public Builder setCallTraceIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCallTraceIdBytes(value);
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
                    return new C2CCallResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgId_",
                        "status_",
                        "token_",
                        "callFromToken_",
                        "callTraceId_",
                    };
                    java.lang.String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208\u0004\u0208\u0005\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2CCallResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2CCallResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2CCallResponse>(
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


        private static final C2CCallResponse DEFAULT_INSTANCE;
        static {
            C2CCallResponse defaultInstance = new C2CCallResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2CCallResponse.class, defaultInstance);
        }

        public static C2CCallResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2CCallResponse> PARSER;

        public static com.google.protobuf.Parser<C2CCallResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CallContentOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getCallTraceId();
        com.google.protobuf.ByteString getCallTraceIdBytes();
        java.lang.String getCallChannelId();
        com.google.protobuf.ByteString getCallChannelIdBytes();
        int getAction();
        int getTime();
        java.lang.String getCallFrom();
        com.google.protobuf.ByteString getCallFromBytes();
        java.lang.String getCallTo();
        com.google.protobuf.ByteString getCallToBytes();
        java.lang.String getCallFromToken();
        com.google.protobuf.ByteString getCallFromTokenBytes();
        java.lang.String getCallToToken();
        com.google.protobuf.ByteString getCallToTokenBytes();
    }

    public static final class CallContent extends
            com.google.protobuf.GeneratedMessageLite<
                    CallContent, CallContent.Builder> implements
            CallContentOrBuilder {
        private CallContent() {
            callTraceId_ = "";
            callChannelId_ = "";
            callFrom_ = "";
            callTo_ = "";
            callFromToken_ = "";
            callToToken_ = "";
        }
        public static final int CALL_TRACE_ID_FIELD_NUMBER = 1;
        private java.lang.String callTraceId_;
        @java.lang.Override
        public java.lang.String getCallTraceId() {
            return callTraceId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getCallTraceIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(callTraceId_);
        }
        private void setCallTraceId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            callTraceId_ = value;
        }
        private void clearCallTraceId() {
            callTraceId_ = getDefaultInstance().getCallTraceId();
        }
        private void setCallTraceIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            callTraceId_ = value.toStringUtf8();

        }
        public static final int CALL_CHANNEL_ID_FIELD_NUMBER = 2;
        private java.lang.String callChannelId_;
        @java.lang.Override
        public java.lang.String getCallChannelId() {
            return callChannelId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getCallChannelIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(callChannelId_);
        }
        private void setCallChannelId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            callChannelId_ = value;
        }
        private void clearCallChannelId() {
            callChannelId_ = getDefaultInstance().getCallChannelId();
        }
        private void setCallChannelIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            callChannelId_ = value.toStringUtf8();

        }
        public static final int ACTION_FIELD_NUMBER = 3;
        private int action_;
        @java.lang.Override
        public int getAction() {
            return action_;
        }
        private void setAction(int value) {
            
            action_ = value;
        }
        private void clearAction() {
            
            action_ = 0;
        }
        public static final int TIME_FIELD_NUMBER = 4;
        private int time_;
        @java.lang.Override
        public int getTime() {
            return time_;
        }
        private void setTime(int value) {
            
            time_ = value;
        }
        private void clearTime() {
            
            time_ = 0;
        }
        public static final int CALL_FROM_FIELD_NUMBER = 5;
        private java.lang.String callFrom_;
        @java.lang.Override
        public java.lang.String getCallFrom() {
            return callFrom_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getCallFromBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(callFrom_);
        }
        private void setCallFrom(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            callFrom_ = value;
        }
        private void clearCallFrom() {
            callFrom_ = getDefaultInstance().getCallFrom();
        }
        private void setCallFromBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            callFrom_ = value.toStringUtf8();

        }
        public static final int CALL_TO_FIELD_NUMBER = 6;
        private java.lang.String callTo_;
        @java.lang.Override
        public java.lang.String getCallTo() {
            return callTo_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getCallToBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(callTo_);
        }
        private void setCallTo(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            callTo_ = value;
        }
        private void clearCallTo() {
            callTo_ = getDefaultInstance().getCallTo();
        }
        private void setCallToBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            callTo_ = value.toStringUtf8();

        }
        public static final int CALL_FROM_TOKEN_FIELD_NUMBER = 7;
        private java.lang.String callFromToken_;
        @java.lang.Override
        public java.lang.String getCallFromToken() {
            return callFromToken_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getCallFromTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(callFromToken_);
        }
        private void setCallFromToken(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            callFromToken_ = value;
        }
        private void clearCallFromToken() {
            callFromToken_ = getDefaultInstance().getCallFromToken();
        }
        private void setCallFromTokenBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            callFromToken_ = value.toStringUtf8();

        }
        public static final int CALL_TO_TOKEN_FIELD_NUMBER = 8;
        private java.lang.String callToToken_;
        @java.lang.Override
        public java.lang.String getCallToToken() {
            return callToToken_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getCallToTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(callToToken_);
        }
        private void setCallToToken(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            callToToken_ = value;
        }
        private void clearCallToToken() {
            callToToken_ = getDefaultInstance().getCallToToken();
        }
        private void setCallToTokenBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            callToToken_ = value.toStringUtf8();

        }
        public static CallContent parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CallContent parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CallContent parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CallContent parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static CallContent parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static CallContent parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(CallContent prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CallContent, Builder> implements
                CallContentOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.lang.String getCallTraceId() {
                return instance.getCallTraceId();
            }
            public Builder setCallTraceId(java.lang.String value) {
                copyOnWrite();
                instance.setCallTraceId(value);
                return this;
            }
            public Builder clearCallTraceId() {
                copyOnWrite();
                instance.clearCallTraceId();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getCallTraceIdBytes() {
                return instance.getCallTraceIdBytes();
            }
            public Builder setCallTraceIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCallTraceIdBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getCallChannelId() {
                return instance.getCallChannelId();
            }
            public Builder setCallChannelId(java.lang.String value) {
                copyOnWrite();
                instance.setCallChannelId(value);
                return this;
            }
            public Builder clearCallChannelId() {
                copyOnWrite();
                instance.clearCallChannelId();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getCallChannelIdBytes() {
                return instance.getCallChannelIdBytes();
            }
            public Builder setCallChannelIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCallChannelIdBytes(value);
                return this;
            }
            @java.lang.Override
            public int getAction() {
                return instance.getAction();
            }
            public Builder setAction(int value) {
                copyOnWrite();
                instance.setAction(value);
                return this;
            }
            public Builder clearAction() {
                copyOnWrite();
                instance.clearAction();
                return this;
            }
            @java.lang.Override
            public int getTime() {
                return instance.getTime();
            }
            public Builder setTime(int value) {
                copyOnWrite();
                instance.setTime(value);
                return this;
            }
            public Builder clearTime() {
                copyOnWrite();
                instance.clearTime();
                return this;
            }
            @java.lang.Override
            public java.lang.String getCallFrom() {
                return instance.getCallFrom();
            }
            public Builder setCallFrom(java.lang.String value) {
                copyOnWrite();
                instance.setCallFrom(value);
                return this;
            }
            public Builder clearCallFrom() {
                copyOnWrite();
                instance.clearCallFrom();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getCallFromBytes() {
                return instance.getCallFromBytes();
            }
            public Builder setCallFromBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCallFromBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getCallTo() {
                return instance.getCallTo();
            }
            public Builder setCallTo(java.lang.String value) {
                copyOnWrite();
                instance.setCallTo(value);
                return this;
            }
            public Builder clearCallTo() {
                copyOnWrite();
                instance.clearCallTo();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getCallToBytes() {
                return instance.getCallToBytes();
            }
            public Builder setCallToBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCallToBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getCallFromToken() {
                return instance.getCallFromToken();
            }
            public Builder setCallFromToken(java.lang.String value) {
                copyOnWrite();
                instance.setCallFromToken(value);
                return this;
            }
            public Builder clearCallFromToken() {
                copyOnWrite();
                instance.clearCallFromToken();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getCallFromTokenBytes() {
                return instance.getCallFromTokenBytes();
            }
            public Builder setCallFromTokenBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCallFromTokenBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getCallToToken() {
                return instance.getCallToToken();
            }
            public Builder setCallToToken(java.lang.String value) {
                copyOnWrite();
                instance.setCallToToken(value);
                return this;
            }
            public Builder clearCallToToken() {
                copyOnWrite();
                instance.clearCallToToken();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getCallToTokenBytes() {
                return instance.getCallToTokenBytes();
            }
            public Builder setCallToTokenBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCallToTokenBytes(value);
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
                    return new CallContent();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "callTraceId_",
                        "callChannelId_",
                        "action_",
                        "time_",
                        "callFrom_",
                        "callTo_",
                        "callFromToken_",
                        "callToToken_",
                    };
                    java.lang.String info =
                            "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004\u0004\u0004\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CallContent> parser = PARSER;
                    if (parser == null) {
                        synchronized (CallContent.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<CallContent>(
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


        private static final CallContent DEFAULT_INSTANCE;
        static {
            CallContent defaultInstance = new CallContent();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                CallContent.class, defaultInstance);
        }

        public static CallContent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CallContent> PARSER;

        public static com.google.protobuf.Parser<CallContent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
