// Messages of the PullHistory command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class PullHistory {
    private PullHistory() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface PullHistoryRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getChatId();
        int getChatType();
        long getOffset();
        int getLimit();
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
    }

    public static final class PullHistoryRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    PullHistoryRequest, PullHistoryRequest.Builder> implements
            PullHistoryRequestOrBuilder {
        private PullHistoryRequest() {
            from_ = "";
        }
        public static final int CHAT_ID_FIELD_NUMBER = 1;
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
        public static final int CHAT_TYPE_FIELD_NUMBER = 2;
        private int chatType_;
        @java.lang.Override
        public int getChatType() {
            return chatType_;
        }
        private void setChatType(int value) {
            
            chatType_ = value;
        }
        private void clearChatType() {
            
            chatType_ = 0;
        }
        public static final int OFFSET_FIELD_NUMBER = 3;
        private long offset_;
        @java.lang.Override
        public long getOffset() {
            return offset_;
        }
        private void setOffset(long value) {
            
            offset_ = value;
        }
        private void clearOffset() {
            
            offset_ = 0L;
        }
        public static final int LIMIT_FIELD_NUMBER = 4;
        private int limit_;
        @java.lang.Override
        public int getLimit() {
            return limit_;
        }
        private void setLimit(int value) {
            
            limit_ = value;
        }
        private void clearLimit() {
            
            limit_ = 0;
        }
        public static final int FROM_FIELD_NUMBER = 5;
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
        public static PullHistoryRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullHistoryRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullHistoryRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullHistoryRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullHistoryRequest, Builder> implements
                PullHistoryRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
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
            public int getChatType() {
                return instance.getChatType();
            }
            public Builder setChatType(int value) {
                copyOnWrite();
                instance.setChatType(value);
                return this;
            }
            public Builder clearChatType() {
                copyOnWrite();
                instance.clearChatType();
                return this;
            }
            @java.lang.Override
            public long getOffset() {
                return instance.getOffset();
            }
            public Builder setOffset(long value) {
                copyOnWrite();
                instance.setOffset(value);
                return this;
            }
            public Builder clearOffset() {
                copyOnWrite();
                instance.clearOffset();
                return this;
            }
            @java.lang.Override
            public int getLimit() {
                return instance.getLimit();
            }
            public Builder setLimit(int value) {
                copyOnWrite();
                instance.setLimit(value);
                return this;
            }
            public Builder clearLimit() {
                copyOnWrite();
                instance.clearLimit();
                return this;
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PullHistoryRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "chatId_",
                        "chatType_",
                        "offset_",
                        "limit_",
                        "from_",
                    };
                    java.lang.String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0002\u0004\u0004\u0005\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullHistoryRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullHistoryRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullHistoryRequest>(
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


        private static final PullHistoryRequest DEFAULT_INSTANCE;
        static {
            PullHistoryRequest defaultInstance = new PullHistoryRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullHistoryRequest.class, defaultInstance);
        }

        public static PullHistoryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullHistoryRequest> PARSER;

        public static com.google.protobuf.Parser<PullHistoryRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PullHistoryMsgOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        int getCmdid();
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        java.lang.String getFromAvatar();
        com.google.protobuf.ByteString getFromAvatarBytes();
        int getFromDomain();
        java.lang.String getTo();
        com.google.protobuf.ByteString getToBytes();
        long getGroup();
        long getChatId();
        int getChatType();
        int getType();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        long getSendTime();
        long getServerSeq();
        int getReceiptStatus();
    }

    public static final class PullHistoryMsg extends
            com.google.protobuf.GeneratedMessageLite<
                    PullHistoryMsg, PullHistoryMsg.Builder> implements
            PullHistoryMsgOrBuilder {
        private PullHistoryMsg() {
            from_ = "";
            fromName_ = "";
            fromAvatar_ = "";
            to_ = "";
            content_ = "";
        }
        public static final int MSGID_FIELD_NUMBER = 1;
        private long msgid_;
        @java.lang.Override
        public long getMsgid() {
            return msgid_;
        }
        private void setMsgid(long value) {
            
            msgid_ = value;
        }
        private void clearMsgid() {
            
            msgid_ = 0L;
        }
        public static final int CMDID_FIELD_NUMBER = 2;
        private int cmdid_;
        @java.lang.Override
        public int getCmdid() {
            return cmdid_;
        }
        private void setCmdid(int value) {
            
            cmdid_ = value;
        }
        private void clearCmdid() {
            
            cmdid_ = 0;
        }
        public static final int FROM_FIELD_NUMBER = 3;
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
        public static final int FROM_NAME_FIELD_NUMBER = 4;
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
        public static final int FROM_AVATAR_FIELD_NUMBER = 5;
        private java.lang.String fromAvatar_;
        @java.lang.Override
        public java.lang.String getFromAvatar() {
            return fromAvatar_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getFromAvatarBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(fromAvatar_);
        }
        private void setFromAvatar(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            fromAvatar_ = value;
        }
        private void clearFromAvatar() {
            fromAvatar_ = getDefaultInstance().getFromAvatar();
        }
        private void setFromAvatarBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            fromAvatar_ = value.toStringUtf8();

        }
        public static final int FROM_DOMAIN_FIELD_NUMBER = 6;
        private int fromDomain_;
        @java.lang.Override
        public int getFromDomain() {
            return fromDomain_;
        }
        private void setFromDomain(int value) {
            
            fromDomain_ = value;
        }
        private void clearFromDomain() {
            
            fromDomain_ = 0;
        }
        public static final int TO_FIELD_NUMBER = 7;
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
        public static final int GROUP_FIELD_NUMBER = 8;
        private long group_;
        @java.lang.Override
        public long getGroup() {
            return group_;
        }
        private void setGroup(long value) {
            
            group_ = value;
        }
        private void clearGroup() {
            
            group_ = 0L;
        }
        public static final int CHAT_ID_FIELD_NUMBER = 9;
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
        public static final int CHAT_TYPE_FIELD_NUMBER = 10;
        private int chatType_;
        @java.lang.Override
        public int getChatType() {
            return chatType_;
        }
        private void setChatType(int value) {
            
            chatType_ = value;
        }
        private void clearChatType() {
            
            chatType_ = 0;
        }
        public static final int TYPE_FIELD_NUMBER = 11;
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
        public static final int CONTENT_FIELD_NUMBER = 12;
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
        public static final int SEND_TIME_FIELD_NUMBER = 13;
        private long sendTime_;
        @java.lang.Override
        public long getSendTime() {
            return sendTime_;
        }
        private void setSendTime(long value) {
            
            sendTime_ = value;
        }
        private void clearSendTime() {
            
            sendTime_ = 0L;
        }
        public static final int SERVER_SEQ_FIELD_NUMBER = 14;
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
        public static final int RECEIPT_STATUS_FIELD_NUMBER = 15;
        private int receiptStatus_;
        @java.lang.Override
        public int getReceiptStatus() {
            return receiptStatus_;
        }
        private void setReceiptStatus(int value) {
            
            receiptStatus_ = value;
        }
        private void clearReceiptStatus() {
            
            receiptStatus_ = 0;
        }
        public static PullHistoryMsg parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryMsg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryMsg parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryMsg parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullHistoryMsg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullHistoryMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullHistoryMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullHistoryMsg, Builder> implements
                PullHistoryMsgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public long getMsgid() {
                return instance.getMsgid();
            }
            public Builder setMsgid(long value) {
                copyOnWrite();
                instance.setMsgid(value);
                return this;
            }
            public Builder clearMsgid() {
                copyOnWrite();
                instance.clearMsgid();
                return this;
            }
            @java.lang.Override
            public int getCmdid() {
                return instance.getCmdid();
            }
            public Builder setCmdid(int value) {
                copyOnWrite();
                instance.setCmdid(value);
                return this;
            }
            public Builder clearCmdid() {
                copyOnWrite();
                instance.clearCmdid();
                return this;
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
            public java.lang.String getFromAvatar() {
                return instance.getFromAvatar();
            }
            public Builder setFromAvatar(java.lang.String value) {
                copyOnWrite();
                instance.setFromAvatar(value);
                return this;
            }
            public Builder clearFromAvatar() {
                copyOnWrite();
                instance.clearFromAvatar();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getFromAvatarBytes() {
                return instance.getFromAvatarBytes();
            }
            public Builder setFromAvatarBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFromAvatarBytes(value);
                return this;
            }
            @java.lang.Override
            public int getFromDomain() {
                return instance.getFromDomain();
            }
            public Builder setFromDomain(int value) {
                copyOnWrite();
                instance.setFromDomain(value);
                return this;
            }
            public Builder clearFromDomain() {
                copyOnWrite();
                instance.clearFromDomain();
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
            public long getGroup() {
                return instance.getGroup();
            }
            public Builder setGroup(long value) {
                copyOnWrite();
                instance.setGroup(value);
                return this;
            }
            public Builder clearGroup() {
                copyOnWrite();
                instance.clearGroup();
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
            public int getChatType() {
                return instance.getChatType();
            }
            public Builder setChatType(int value) {
                copyOnWrite();
                instance.setChatType(value);
                return this;
            }
            public Builder clearChatType() {
                copyOnWrite();
                instance.clearChatType();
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
            public long getSendTime() {
                return instance.getSendTime();
            }
            public Builder setSendTime(long value) {
                copyOnWrite();
                instance.setSendTime(value);
                return this;
            }
            public Builder clearSendTime() {
                copyOnWrite();
                instance.clearSendTime();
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
            public int getReceiptStatus() {
                return instance.getReceiptStatus();
            }
            public Builder setReceiptStatus(int value) {
                copyOnWrite();
                instance.setReceiptStatus(value);
                return this;
            }
            public Builder clearReceiptStatus() {
                copyOnWrite();
                instance.clearReceiptStatus();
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
                    return new PullHistoryMsg();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
                        "cmdid_",
                        "from_",
                        "fromName_",
                        "fromAvatar_",
                        "fromDomain_",
                        "to_",
                        "group_",
                        "chatId_",
                        "chatType_",
                        "type_",
                        "content_",
                        "sendTime_",
                        "serverSeq_",
                        "receiptStatus_",
                    };
                    java.lang.String info =
                            "\u0000\u000f\u0000\u0000\u0001\u000f\u000f\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0004\u0007\u0208\b\u0002\t\u0002\n\u0004\u000b\u0004\f\u0208\r\u0002\u000e\u0002\u000f\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullHistoryMsg> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullHistoryMsg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullHistoryMsg>(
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


        private static final PullHistoryMsg DEFAULT_INSTANCE;
        static {
            PullHistoryMsg defaultInstance = new PullHistoryMsg();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullHistoryMsg.class, defaultInstance);
        }

        public static PullHistoryMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullHistoryMsg> PARSER;

        public static com.google.protobuf.Parser<PullHistoryMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface OfficeMetadataOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        java.lang.String getFromAvatar();
        com.google.protobuf.ByteString getFromAvatarBytes();
    }

    public static final class OfficeMetadata extends
            com.google.protobuf.GeneratedMessageLite<
                    OfficeMetadata, OfficeMetadata.Builder> implements
            OfficeMetadataOrBuilder {
        private OfficeMetadata() {
            from_ = "";
            fromName_ = "";
            fromAvatar_ = "";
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
        public static final int FROM_AVATAR_FIELD_NUMBER = 3;
        private java.lang.String fromAvatar_;
        @java.lang.Override
        public java.lang.String getFromAvatar() {
            return fromAvatar_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getFromAvatarBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(fromAvatar_);
        }
        private void setFromAvatar(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            fromAvatar_ = value;
        }
        private void clearFromAvatar() {
            fromAvatar_ = getDefaultInstance().getFromAvatar();
        }
        private void setFromAvatarBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            fromAvatar_ = value.toStringUtf8();

        }
        public static OfficeMetadata parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OfficeMetadata parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OfficeMetadata parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OfficeMetadata parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static OfficeMetadata parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static OfficeMetadata parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(OfficeMetadata prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OfficeMetadata, Builder> implements
                OfficeMetadataOrBuilder {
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
            public java.lang.String getFromAvatar() {
                return instance.getFromAvatar();
            }
            public Builder setFromAvatar(java.lang.String value) {
                copyOnWrite();
                instance.setFromAvatar(value);
                return this;
            }
            public Builder clearFromAvatar() {
                copyOnWrite();
                instance.clearFromAvatar();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getFromAvatarBytes() {
                return instance.getFromAvatarBytes();
            }
            public Builder setFromAvatarBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFromAvatarBytes(value);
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
                    return new OfficeMetadata();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "from_",
                        "fromName_",
                        "fromAvatar_",
                    };
                    java.lang.String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<OfficeMetadata> parser = PARSER;
                    if (parser == null) {
                        synchronized (OfficeMetadata.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<OfficeMetadata>(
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


        private static final OfficeMetadata DEFAULT_INSTANCE;
        static {
            OfficeMetadata defaultInstance = new OfficeMetadata();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                OfficeMetadata.class, defaultInstance);
        }

        public static OfficeMetadata getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<OfficeMetadata> PARSER;

        public static com.google.protobuf.Parser<OfficeMetadata> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PullHistoryResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<PullHistoryMsg> getMsgList();
        PullHistoryMsg getMsg(int index);
        int getMsgCount();
        java.util.List<OfficeMetadata> getMetadataList();
        OfficeMetadata getMetadata(int index);
        int getMetadataCount();
    }

    public static final class PullHistoryResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    PullHistoryResponse, PullHistoryResponse.Builder> implements
            PullHistoryResponseOrBuilder {
        private PullHistoryResponse() {
            msg_ = emptyProtobufList();
            metadata_ = emptyProtobufList();
        }
        public static final int MSG_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<PullHistoryMsg> msg_;
        @java.lang.Override
        public java.util.List<PullHistoryMsg> getMsgList() {
            return msg_;
        }
        @java.lang.Override
        public int getMsgCount() {
            return msg_.size();
        }
        @java.lang.Override
        public PullHistoryMsg getMsg(int index) {
            return msg_.get(index);
        }
        private void ensureMsgIsMutable() {
            com.google.protobuf.Internal.ProtobufList<PullHistoryMsg> tmpList =
                msg_;
            if (!tmpList.isModifiable()) {
                msg_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
            }
        }
        private void addMsg(PullHistoryMsg value) {
            value.getClass();
            ensureMsgIsMutable();
            msg_.add(value);
        }
        private void addAllMsg(
                java.lang.Iterable<? extends PullHistoryMsg> values) {
            ensureMsgIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, msg_);
        }
        private void clearMsg() {
            msg_ = emptyProtobufList();
        }
        public static final int METADATA_FIELD_NUMBER = 2;
        private com.google.protobuf.Internal.ProtobufList<OfficeMetadata> metadata_;
        @java.lang.Override
        public java.util.List<OfficeMetadata> getMetadataList() {
            return metadata_;
        }
        @java.lang.Override
        public int getMetadataCount() {
            return metadata_.size();
        }
        @java.lang.Override
        public OfficeMetadata getMetadata(int index) {
            return metadata_.get(index);
        }
        private void ensureMetadataIsMutable() {
            com.google.protobuf.Internal.ProtobufList<OfficeMetadata> tmpList =
                metadata_;
            if (!tmpList.isModifiable()) {
                metadata_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
            }
        }
        private void addMetadata(OfficeMetadata value) {
            value.getClass();
            ensureMetadataIsMutable();
            metadata_.add(value);
        }
        private void addAllMetadata(
                java.lang.Iterable<? extends OfficeMetadata> values) {
            ensureMetadataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, metadata_);
        }
        private void clearMetadata() {
            metadata_ = emptyProtobufList();
        }
        public static PullHistoryResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullHistoryResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullHistoryResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullHistoryResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullHistoryResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullHistoryResponse, Builder> implements
                PullHistoryResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.util.List<PullHistoryMsg> getMsgList() {
                return java.util.Collections.unmodifiableList(
                    instance.getMsgList());
            }
            @java.lang.Override
            public int getMsgCount() {
                return instance.getMsgCount();
            }
            @java.lang.Override
            public PullHistoryMsg getMsg(int index) {
                return instance.getMsg(index);
            }
            public Builder addMsg(PullHistoryMsg value) {
                copyOnWrite();
                instance.addMsg(value);
                return this;
            }
            public Builder addAllMsg(java.lang.Iterable<? extends PullHistoryMsg> values) {
                copyOnWrite();
                instance.addAllMsg(values);
                return this;
            }
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            @java.lang.Override
            public java.util.List<OfficeMetadata> getMetadataList() {
                return java.util.Collections.unmodifiableList(
                    instance.getMetadataList());
            }
            @java.lang.Override
            public int getMetadataCount() {
                return instance.getMetadataCount();
            }
            @java.lang.Override
            public OfficeMetadata getMetadata(int index) {
                return instance.getMetadata(index);
            }
            public Builder addMetadata(OfficeMetadata value) {
                copyOnWrite();
                instance.addMetadata(value);
                return this;
            }
            public Builder addAllMetadata(java.lang.Iterable<? extends OfficeMetadata> values) {
                copyOnWrite();
                instance.addAllMetadata(values);
                return this;
            }
            public Builder clearMetadata() {
                copyOnWrite();
                instance.clearMetadata();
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
                    return new PullHistoryResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msg_",
                        PullHistoryMsg.class,
                        "metadata_",
                        OfficeMetadata.class,
                    };
                    java.lang.String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001b\u0002\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullHistoryResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullHistoryResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullHistoryResponse>(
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


        private static final PullHistoryResponse DEFAULT_INSTANCE;
        static {
            PullHistoryResponse defaultInstance = new PullHistoryResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullHistoryResponse.class, defaultInstance);
        }

        public static PullHistoryResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullHistoryResponse> PARSER;

        public static com.google.protobuf.Parser<PullHistoryResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
