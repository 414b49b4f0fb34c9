// Messages of the PullOtherOfflineMsg command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class PullOtherOfflineMsg {
    private PullOtherOfflineMsg() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface PullOtherOfflineMsgMsgRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        int getPage();
        long getOffset();
        int getLimit();
    }

    public static final class PullOtherOfflineMsgMsgRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    PullOtherOfflineMsgMsgRequest, PullOtherOfflineMsgMsgRequest.Builder> implements
            PullOtherOfflineMsgMsgRequestOrBuilder {
        private PullOtherOfflineMsgMsgRequest() {
        }
        public static final int PAGE_FIELD_NUMBER = 1;
        private int page_;
        @java.lang.Override
        public int getPage() {
            return page_;
        }
        private void setPage(int value) {
            
            page_ = value;
        }
        private void clearPage() {
            
            page_ = 0;
        }
        public static final int OFFSET_FIELD_NUMBER = 2;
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
        public static final int LIMIT_FIELD_NUMBER = 3;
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
        public static PullOtherOfflineMsgMsgRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOtherOfflineMsgMsgRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOtherOfflineMsgMsgRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOtherOfflineMsgMsgRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullOtherOfflineMsgMsgRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullOtherOfflineMsgMsgRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullOtherOfflineMsgMsgRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullOtherOfflineMsgMsgRequest, Builder> implements
                PullOtherOfflineMsgMsgRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public int getPage() {
                return instance.getPage();
            }
            public Builder setPage(int value) {
                copyOnWrite();
                instance.setPage(value);
                return this;
            }
            public Builder clearPage() {
                copyOnWrite();
                instance.clearPage();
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PullOtherOfflineMsgMsgRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "page_",
                        "offset_",
                        "limit_",
                    };
                    java.lang.String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0002\u0003\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullOtherOfflineMsgMsgRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullOtherOfflineMsgMsgRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullOtherOfflineMsgMsgRequest>(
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


        private static final PullOtherOfflineMsgMsgRequest DEFAULT_INSTANCE;
        static {
            PullOtherOfflineMsgMsgRequest defaultInstance = new PullOtherOfflineMsgMsgRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullOtherOfflineMsgMsgRequest.class, defaultInstance);
        }

        public static PullOtherOfflineMsgMsgRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullOtherOfflineMsgMsgRequest> PARSER;

        public static com.google.protobuf.Parser<PullOtherOfflineMsgMsgRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface OtherOfflineMsgOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        int getCmdid();
        java.lang.String getChatId();
        com.google.protobuf.ByteString getChatIdBytes();
        int getChatType();
        java.lang.String getFromUid();
        com.google.protobuf.ByteString getFromUidBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        int getContentType();
        java.lang.String getExtra();
        com.google.protobuf.ByteString getExtraBytes();
        long getSendTime();
        long getServerSeq();
    }

    public static final class OtherOfflineMsg extends
            com.google.protobuf.GeneratedMessageLite<
                    OtherOfflineMsg, OtherOfflineMsg.Builder> implements
            OtherOfflineMsgOrBuilder {
        private OtherOfflineMsg() {
            chatId_ = "";
            fromUid_ = "";
            fromName_ = "";
            content_ = "";
            extra_ = "";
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
        public static final int CHAT_ID_FIELD_NUMBER = 3;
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
        public static final int CHAT_TYPE_FIELD_NUMBER = 4;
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
        public static final int FROM_UID_FIELD_NUMBER = 5;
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
        public static final int FROM_NAME_FIELD_NUMBER = 6;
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
        public static final int CONTENT_FIELD_NUMBER = 7;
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
        public static final int CONTENT_TYPE_FIELD_NUMBER = 8;
        private int contentType_;
        @java.lang.Override
        public int getContentType() {
            return contentType_;
        }
        private void setContentType(int value) {
            
            contentType_ = value;
        }
        private void clearContentType() {
            
            contentType_ = 0;
        }
        public static final int EXTRA_FIELD_NUMBER = 9;
        private java.lang.String extra_;
        @java.lang.Override
        public java.lang.String getExtra() {
            return extra_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getExtraBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extra_);
        }
        private void setExtra(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            extra_ = value;
        }
        private void clearExtra() {
            extra_ = getDefaultInstance().getExtra();
        }
        private void setExtraBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extra_ = value.toStringUtf8();

        }
        public static final int SEND_TIME_FIELD_NUMBER = 10;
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
        public static final int SERVER_SEQ_FIELD_NUMBER = 11;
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
        public static OtherOfflineMsg parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OtherOfflineMsg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OtherOfflineMsg parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OtherOfflineMsg parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static OtherOfflineMsg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static OtherOfflineMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(OtherOfflineMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OtherOfflineMsg, Builder> implements
                OtherOfflineMsgOrBuilder {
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
            public int getContentType() {
                return instance.getContentType();
            }
            public Builder setContentType(int value) {
                copyOnWrite();
                instance.setContentType(value);
                return this;
            }
            public Builder clearContentType() {
                copyOnWrite();
                instance.clearContentType();
                return this;
            }
            @java.lang.Override
            public java.lang.String getExtra() {
                return instance.getExtra();
            }
            public Builder setExtra(java.lang.String value) {
                copyOnWrite();
                instance.setExtra(value);
                return this;
            }
            public Builder clearExtra() {
                copyOnWrite();
                instance.clearExtra();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getExtraBytes() {
                return instance.getExtraBytes();
            }
            public Builder setExtraBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtraBytes(value);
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new OtherOfflineMsg();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
                        "cmdid_",
                        "chatId_",
                        "chatType_",
                        "fromUid_",
                        "fromName_",
                        "content_",
                        "contentType_",
                        "extra_",
                        "sendTime_",
                        "serverSeq_",
                    };
                    java.lang.String info =
                            "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208\u0004\u0004\u0005\u0208\u0006\u0208\u0007\u0208\b\u0004\t\u0208\n\u0002\u000b\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<OtherOfflineMsg> parser = PARSER;
                    if (parser == null) {
                        synchronized (OtherOfflineMsg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<OtherOfflineMsg>(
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


        private static final OtherOfflineMsg DEFAULT_INSTANCE;
        static {
            OtherOfflineMsg defaultInstance = new OtherOfflineMsg();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                OtherOfflineMsg.class, defaultInstance);
        }

        public static OtherOfflineMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<OtherOfflineMsg> PARSER;

        public static com.google.protobuf.Parser<OtherOfflineMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PullOtherOfflineMsgMsgResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<OtherOfflineMsg> getMsgsList();
        OtherOfflineMsg getMsgs(int index);
        int getMsgsCount();
    }

    public static final class PullOtherOfflineMsgMsgResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    PullOtherOfflineMsgMsgResponse, PullOtherOfflineMsgMsgResponse.Builder> implements
            PullOtherOfflineMsgMsgResponseOrBuilder {
        private PullOtherOfflineMsgMsgResponse() {
            msgs_ = emptyProtobufList();
        }
        public static final int MSGS_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<OtherOfflineMsg> msgs_;
        @java.lang.Override
        public java.util.List<OtherOfflineMsg> getMsgsList() {
            return msgs_;
        }
        @java.lang.Override
        public int getMsgsCount() {
            return msgs_.size();
        }
        @java.lang.Override
        public OtherOfflineMsg getMsgs(int index) {
            return msgs_.get(index);
        }
        private void ensureMsgsIsMutable() {
            com.google.protobuf.Internal.ProtobufList<OtherOfflineMsg> tmpList =
                msgs_;
            if (!tmpList.isModifiable()) {
                msgs_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
            }
        }
        private void addMsgs(OtherOfflineMsg value) {
            value.getClass();
            ensureMsgsIsMutable();
            msgs_.add(value);
        }
        private void addAllMsgs(
                java.lang.Iterable<? extends OtherOfflineMsg> values) {
            ensureMsgsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, msgs_);
        }
        private void clearMsgs() {
            msgs_ = emptyProtobufList();
        }
        public static PullOtherOfflineMsgMsgResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOtherOfflineMsgMsgResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOtherOfflineMsgMsgResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOtherOfflineMsgMsgResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullOtherOfflineMsgMsgResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullOtherOfflineMsgMsgResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullOtherOfflineMsgMsgResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullOtherOfflineMsgMsgResponse, Builder> implements
                PullOtherOfflineMsgMsgResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.util.List<OtherOfflineMsg> getMsgsList() {
                return java.util.Collections.unmodifiableList(
                    instance.getMsgsList());
            }
            @java.lang.Override
            public int getMsgsCount() {
                return instance.getMsgsCount();
            }
            @java.lang.Override
            public OtherOfflineMsg getMsgs(int index) {
                return instance.getMsgs(index);
            }
            public Builder addMsgs(OtherOfflineMsg value) {
                copyOnWrite();
                instance.addMsgs(value);
                return this;
            }
            public Builder addAllMsgs(java.lang.Iterable<? extends OtherOfflineMsg> values) {
                copyOnWrite();
                instance.addAllMsgs(values);
                return this;
            }
            public Builder clearMsgs() {
                copyOnWrite();
                instance.clearMsgs();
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
                    return new PullOtherOfflineMsgMsgResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgs_",
                        OtherOfflineMsg.class,
                    };
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullOtherOfflineMsgMsgResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullOtherOfflineMsgMsgResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullOtherOfflineMsgMsgResponse>(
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


        private static final PullOtherOfflineMsgMsgResponse DEFAULT_INSTANCE;
        static {
            PullOtherOfflineMsgMsgResponse defaultInstance = new PullOtherOfflineMsgMsgResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullOtherOfflineMsgMsgResponse.class, defaultInstance);
        }

        public static PullOtherOfflineMsgMsgResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullOtherOfflineMsgMsgResponse> PARSER;

        public static com.google.protobuf.Parser<PullOtherOfflineMsgMsgResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
