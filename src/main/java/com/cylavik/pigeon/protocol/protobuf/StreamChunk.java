// Messages of the StreamChunk command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class StreamChunk {
    private StreamChunk() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface StreamChunkRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getMsgId();
        com.google.protobuf.ByteString getMsgIdBytes();
        java.lang.String getChatId();
        com.google.protobuf.ByteString getChatIdBytes();
        long getSequenceId();
        java.lang.String getAction();
        com.google.protobuf.ByteString getActionBytes();
        java.lang.String getActionData();
        com.google.protobuf.ByteString getActionDataBytes();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        int getEndStatus();
        java.lang.String getExtJson();
        com.google.protobuf.ByteString getExtJsonBytes();
        long getTimestamp();
    }

    public static final class StreamChunkRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    StreamChunkRequest, StreamChunkRequest.Builder> implements
            StreamChunkRequestOrBuilder {
        private StreamChunkRequest() {
            msgId_ = "";
            chatId_ = "";
            action_ = "";
            actionData_ = "";
            content_ = "";
            extJson_ = "";
        }
        public static final int MSG_ID_FIELD_NUMBER = 1;
        private java.lang.String msgId_;
        @java.lang.Override
        public java.lang.String getMsgId() {
            return msgId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getMsgIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(msgId_);
        }
        private void setMsgId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            msgId_ = value;
        }
        private void clearMsgId() {
            msgId_ = getDefaultInstance().getMsgId();
        }
        private void setMsgIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            msgId_ = value.toStringUtf8();

        }
        public static final int CHAT_ID_FIELD_NUMBER = 2;
        private java.lang.String chatId_;
        @java.lang.Override
        public java.lang.String getChatId() {
            return chatId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getChatIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(chatId_);
        }
        private void setChatId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            chatId_ = value;
        }
        private void clearChatId() {
            chatId_ = getDefaultInstance().getChatId();
        }
        private void setChatIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            chatId_ = value.toStringUtf8();

        }
        public static final int SEQUENCE_ID_FIELD_NUMBER = 3;
        private long sequenceId_;
        @java.lang.Override
        public long getSequenceId() {
            return sequenceId_;
        }
        private void setSequenceId(long value) {
            
            sequenceId_ = value;
        }
        private void clearSequenceId() {
            
            sequenceId_ = 0L;
        }
        public static final int ACTION_FIELD_NUMBER = 4;
        private java.lang.String action_;
        @java.lang.Override
        public java.lang.String getAction() {
            return action_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getActionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(action_);
        }
        private void setAction(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            action_ = value;
        }
        private void clearAction() {
            action_ = getDefaultInstance().getAction();
        }
        private void setActionBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            action_ = value.toStringUtf8();

        }
        public static final int ACTION_DATA_FIELD_NUMBER = 5;
        private java.lang.String actionData_;
        @java.lang.Override
        public java.lang.String getActionData() {
            return actionData_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getActionDataBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(actionData_);
        }
        private void setActionData(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            actionData_ = value;
        }
        private void clearActionData() {
            actionData_ = getDefaultInstance().getActionData();
        }
        private void setActionDataBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            actionData_ = value.toStringUtf8();

        }
        public static final int CONTENT_FIELD_NUMBER = 6;
        private java.lang.String content_;
        @java.lang.Override
        public java.lang.String getContent() {
            return content_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getContentBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(content_);
        }
        private void setContent(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            content_ = value;
        }
        private void clearContent() {
            content_ = getDefaultInstance().getContent();
        }
        private void setContentBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            content_ = value.toStringUtf8();

        }
        public static final int END_STATUS_FIELD_NUMBER = 7;
        private int endStatus_;
        @java.lang.Override
        public int getEndStatus() {
            return endStatus_;
        }
        private void setEndStatus(int value) {
            
            endStatus_ = value;
        }
        private void clearEndStatus() {
            
            endStatus_ = 0;
        }
        public static final int EXT_JSON_FIELD_NUMBER = 8;
        private java.lang.String extJson_;
        @java.lang.Override
        public java.lang.String getExtJson() {
            return extJson_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getExtJsonBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extJson_);
        }
        private void setExtJson(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            extJson_ = value;
        }
        private void clearExtJson() {
            extJson_ = getDefaultInstance().getExtJson();
        }
        private void setExtJsonBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extJson_ = value.toStringUtf8();

        }
        public static final int TIMESTAMP_FIELD_NUMBER = 9;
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
        public static StreamChunkRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static StreamChunkRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static StreamChunkRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static StreamChunkRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static StreamChunkRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static StreamChunkRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(StreamChunkRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        StreamChunkRequest, Builder> implements
                StreamChunkRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.lang.String getMsgId() {
                return instance.getMsgId();
            }
            public Builder setMsgId(java.lang.String value) {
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
            public com.google.protobuf.ByteString getMsgIdBytes() {
                return instance.getMsgIdBytes();
            }
            public Builder setMsgIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMsgIdBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getChatId() {
                return instance.getChatId();
            }
            public Builder setChatId(java.lang.String value) {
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
            public com.google.protobuf.ByteString getChatIdBytes() {
                return instance.getChatIdBytes();
            }
            public Builder setChatIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setChatIdBytes(value);
                return this;
            }
            @java.lang.Override
            public long getSequenceId() {
                return instance.getSequenceId();
            }
            public Builder setSequenceId(long value) {
                copyOnWrite();
                instance.setSequenceId(value);
                return this;
            }
            public Builder clearSequenceId() {
                copyOnWrite();
                instance.clearSequenceId();
                return this;
            }
            @java.lang.Override
            public java.lang.String getAction() {
                return instance.getAction();
            }
            public Builder setAction(java.lang.String value) {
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
            public com.google.protobuf.ByteString getActionBytes() {
                return instance.getActionBytes();
            }
            public Builder setActionBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setActionBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getActionData() {
                return instance.getActionData();
            }
            public Builder setActionData(java.lang.String value) {
                copyOnWrite();
                instance.setActionData(value);
                return this;
            }
            public Builder clearActionData() {
                copyOnWrite();
                instance.clearActionData();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getActionDataBytes() {
                return instance.getActionDataBytes();
            }
            public Builder setActionDataBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setActionDataBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getContent() {
                return instance.getContent();
            }
            public Builder setContent(java.lang.String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }
            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getContentBytes() {
                return instance.getContentBytes();
            }
            public Builder setContentBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setContentBytes(value);
                return this;
            }
            @java.lang.Override
            public int getEndStatus() {
                return instance.getEndStatus();
            }
            public Builder setEndStatus(int value) {
                copyOnWrite();
                instance.setEndStatus(value);
                return this;
            }
            public Builder clearEndStatus() {
                copyOnWrite();
                instance.clearEndStatus();
                return this;
            }
            @java.lang.Override
            public java.lang.String getExtJson() {
                return instance.getExtJson();
            }
            public Builder setExtJson(java.lang.String value) {
                copyOnWrite();
                instance.setExtJson(value);
                return this;
            }
            public Builder clearExtJson() {
                copyOnWrite();
                instance.clearExtJson();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getExtJsonBytes() {
                return instance.getExtJsonBytes();
            }
            public Builder setExtJsonBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtJsonBytes(value);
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
                    return new StreamChunkRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgId_",
                        "chatId_",
                        "sequenceId_",
                        "action_",
                        "actionData_",
                        "content_",
                        "endStatus_",
                        "extJson_",
                        "timestamp_",
                    };
                    java.lang.String info =
                            "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0002\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0004\b\u0208\t\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<StreamChunkRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (StreamChunkRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<StreamChunkRequest>(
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


        private static final StreamChunkRequest DEFAULT_INSTANCE;
        static {
            StreamChunkRequest defaultInstance = new StreamChunkRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                StreamChunkRequest.class, defaultInstance);
        }

        public static StreamChunkRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<StreamChunkRequest> PARSER;

        public static com.google.protobuf.Parser<StreamChunkRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
