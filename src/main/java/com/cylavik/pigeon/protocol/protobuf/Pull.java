// Messages of the Pull command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class Pull {
    private Pull() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface PullRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getOffset();
        int getLimit();
        java.lang.String getUid();
        com.google.protobuf.ByteString getUidBytes();
    }

    public static final class PullRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    PullRequest, PullRequest.Builder> implements
            PullRequestOrBuilder {
        private PullRequest() {
            uid_ = "";
        }
        public static final int OFFSET_FIELD_NUMBER = 1;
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
        public static final int LIMIT_FIELD_NUMBER = 2;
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
        public static final int UID_FIELD_NUMBER = 3;
        private java.lang.String uid_;
        @java.lang.Override
        public java.lang.String getUid() {
            return uid_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getUidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(uid_);
        }
        private void setUid(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            uid_ = value;
        }
        private void clearUid() {
            uid_ = getDefaultInstance().getUid();
        }
        private void setUidBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            uid_ = value.toStringUtf8();

        }
        public static PullRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullRequest, Builder> implements
                PullRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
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
            public java.lang.String getUid() {
                return instance.getUid();
            }
            public Builder setUid(java.lang.String value) {
                copyOnWrite();
                instance.setUid(value);
                return this;
            }
            public Builder clearUid() {
                copyOnWrite();
                instance.clearUid();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getUidBytes() {
                return instance.getUidBytes();
            }
            public Builder setUidBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUidBytes(value);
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
                    return new PullRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "offset_",
                        "limit_",
                        "uid_",
                    };
                    java.lang.String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullRequest>(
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


        private static final PullRequest DEFAULT_INSTANCE;
        static {
            PullRequest defaultInstance = new PullRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullRequest.class, defaultInstance);
        }

        public static PullRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullRequest> PARSER;

        public static com.google.protobuf.Parser<PullRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PullMsgOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        int getCmdid();
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        java.lang.String getTo();
        com.google.protobuf.ByteString getToBytes();
        long getGroup();
        int getType();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        java.lang.String getExtra();
        com.google.protobuf.ByteString getExtraBytes();
        long getSendTime();
    }

    public static final class PullMsg extends
            com.google.protobuf.GeneratedMessageLite<
                    PullMsg, PullMsg.Builder> implements
            PullMsgOrBuilder {
        private PullMsg() {
            from_ = "";
            to_ = "";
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
        public static final int TO_FIELD_NUMBER = 4;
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
        public static final int GROUP_FIELD_NUMBER = 5;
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
        public static final int TYPE_FIELD_NUMBER = 6;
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
        public static final int EXTRA_FIELD_NUMBER = 8;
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
        public static final int SEND_TIME_FIELD_NUMBER = 9;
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
        public static PullMsg parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullMsg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullMsg parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullMsg parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullMsg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullMsg, Builder> implements
                PullMsgOrBuilder {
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PullMsg();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
                        "cmdid_",
                        "from_",
                        "to_",
                        "group_",
                        "type_",
                        "content_",
                        "extra_",
                        "sendTime_",
                    };
                    java.lang.String info =
                            "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208\u0004\u0208\u0005\u0002\u0006\u0004\u0007\u0208\b\u0208\t\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullMsg> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullMsg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullMsg>(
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


        private static final PullMsg DEFAULT_INSTANCE;
        static {
            PullMsg defaultInstance = new PullMsg();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullMsg.class, defaultInstance);
        }

        public static PullMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullMsg> PARSER;

        public static com.google.protobuf.Parser<PullMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PullResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<PullMsg> getMsgList();
        PullMsg getMsg(int index);
        int getMsgCount();
    }

    public static final class PullResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    PullResponse, PullResponse.Builder> implements
            PullResponseOrBuilder {
        private PullResponse() {
            msg_ = emptyProtobufList();
        }
        public static final int MSG_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<PullMsg> msg_;
        @java.lang.Override
        public java.util.List<PullMsg> getMsgList() {
            return msg_;
        }
        @java.lang.Override
        public int getMsgCount() {
            return msg_.size();
        }
        @java.lang.Override
        public PullMsg getMsg(int index) {
            return msg_.get(index);
        }
        private void ensureMsgIsMutable() {
            com.google.protobuf.Internal.ProtobufList<PullMsg> tmpList =
                msg_;
            if (!tmpList.isModifiable()) {
                msg_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
            }
        }
        private void addMsg(PullMsg value) {
            value.getClass();
            ensureMsgIsMutable();
            msg_.add(value);
        }
        private void addAllMsg(
                java.lang.Iterable<? extends PullMsg> values) {
            ensureMsgIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, msg_);
        }
        private void clearMsg() {
            msg_ = emptyProtobufList();
        }
        public static PullResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullResponse, Builder> implements
                PullResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.util.List<PullMsg> getMsgList() {
                return java.util.Collections.unmodifiableList(
                    instance.getMsgList());
            }
            @java.lang.Override
            public int getMsgCount() {
                return instance.getMsgCount();
            }
            @java.lang.Override
            public PullMsg getMsg(int index) {
                return instance.getMsg(index);
            }
            public Builder addMsg(PullMsg value) {
                copyOnWrite();
                instance.addMsg(value);
                return this;
            }
            public Builder addAllMsg(java.lang.Iterable<? extends PullMsg> values) {
                copyOnWrite();
                instance.addAllMsg(values);
                return this;
            }
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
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
                    return new PullResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msg_",
                        PullMsg.class,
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
                    com.google.protobuf.Parser<PullResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullResponse>(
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


        private static final PullResponse DEFAULT_INSTANCE;
        static {
            PullResponse defaultInstance = new PullResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullResponse.class, defaultInstance);
        }

        public static PullResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullResponse> PARSER;

        public static com.google.protobuf.Parser<PullResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
