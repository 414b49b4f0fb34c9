// Messages of the C2GCall command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class C2GCall {
    private C2GCall() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface C2GCallRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        long getGroupId();
        int getType();
        boolean hasContent();
        C2GCallRequest.CallContent getContent();
        long getMsgId();
        long getServerSeq();
        long getTimestamp();
    }

    public static final class C2GCallRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    C2GCallRequest, C2GCallRequest.Builder> implements
            C2GCallRequestOrBuilder {
        private C2GCallRequest() {
            from_ = "";
            fromName_ = "";
        }
        public interface CallContentOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
            java.lang.String getCallTraceId();
            com.google.protobuf.ByteString getCallTraceIdBytes();
            java.lang.String getCallChannelId();
            com.google.protobuf.ByteString getCallChannelIdBytes();
            int getActionValue();
            CallContent.ActionType getAction();
            java.lang.String getCallFrom();
            com.google.protobuf.ByteString getCallFromBytes();
            java.util.List<java.lang.String> getAffectUsersList();
            int getAffectUsersCount();
            java.lang.String getAffectUsers(int index);
            java.util.List<CallContent.ChannelUser> getChannelUsersList();
            CallContent.ChannelUser getChannelUsers(int index);
            int getChannelUsersCount();
        }

        public static final class CallContent extends
                com.google.protobuf.GeneratedMessageLite<
                        CallContent, CallContent.Builder> implements
                CallContentOrBuilder {
            private CallContent() {
                callTraceId_ = "";
                callChannelId_ = "";
                callFrom_ = "";
                affectUsers_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
                channelUsers_ = emptyProtobufList();
            }
            public interface ChannelUserOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
                java.lang.String getUserId();
                com.google.protobuf.ByteString getUserIdBytes();
                int getStatusValue();
                ChannelUser.Status getStatus();
                java.lang.String getToken();
                com.google.protobuf.ByteString getTokenBytes();
            }

            public static final class ChannelUser extends
                    com.google.protobuf.GeneratedMessageLite<
                            ChannelUser, ChannelUser.Builder> implements
                    ChannelUserOrBuilder {
                private ChannelUser() {
                    userId_ = "";
                    token_ = "";
                }
                public enum Status implements com.google.protobuf.Internal.EnumLite {
                    SHOW_WAIT_JOIN(0),
                    SHOW_IN_CHANNEL(1),
                    UNRECOGNIZED(-1),
                    ;

                    public static final int SHOW_WAIT_JOIN_VALUE = 0;
                    public static final int SHOW_IN_CHANNEL_VALUE = 1;

                    @java.lang.Override
                    public final int getNumber() {
                        if (this == UNRECOGNIZED) {
                            throw new java.lang.IllegalArgumentException(
                                    "Can't get the number of an unknown enum value.");
                        }
                        return value;
                    }

                    public static Status forNumber(int value) {
                        switch (value) {
                            case 0: return SHOW_WAIT_JOIN;
                            case 1: return SHOW_IN_CHANNEL;
                            default: return null;
                        }
                    }

                    private final int value;

                    private Status(int value) {
                        this.value = value;
                    }
                }

                public static final int USER_ID_FIELD_NUMBER = 1;
                private java.lang.String userId_;
                @java.lang.Override
                public java.lang.String getUserId() {
                    return userId_;
                }
                @java.lang.Override
                public com.google.protobuf.ByteString getUserIdBytes() {
                    return com.google.protobuf.ByteString.copyFromUtf8(userId_);
                }
                private void setUserId(
                        java.lang.String value) {
                    java.lang.Class<?> valueClass = value.getClass();

                    userId_ = value;
                }
                private void clearUserId() {
                    userId_ = getDefaultInstance().getUserId();
                }
                private void setUserIdBytes(
                        com.google.protobuf.ByteString value) {
                    checkByteStringIsUtf8(value);
                    userId_ = value.toStringUtf8();

                }
                public static final int STATUS_FIELD_NUMBER = 2;
                private int status_;
                @java.lang.Override
                public int getStatusValue() {
                    return status_;
                }
                @java.lang.Override
                public Status getStatus() {
                    Status result = Status.forNumber(status_);
                    return result == null ? Status.UNRECOGNIZED : result;
                }
                private void setStatusValue(int value) {
                    status_ = value;
                }
                private void setStatus(Status value) {
                    status_ = value.getNumber();
                    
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
                public static ChannelUser parseFrom(
                        java.nio.ByteBuffer data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
                }
                public static ChannelUser parseFrom(
                        com.google.protobuf.ByteString data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
                }
                public static ChannelUser parseFrom(
                        byte[] data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
                }
                public static ChannelUser parseFrom(
                        java.io.InputStream input)
                        throws java.io.IOException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
                }
                public static ChannelUser parseFrom(
                        com.google.protobuf.CodedInputStream input)
                        throws java.io.IOException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
                }
                public static ChannelUser parseDelimitedFrom(java.io.InputStream input)
                        throws java.io.IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }
                
                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }
                public static Builder newBuilder(ChannelUser prototype) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static final class Builder extends
                        com.google.protobuf.GeneratedMessageLite.Builder<
                                ChannelUser, Builder> implements
                        ChannelUserOrBuilder {
                    private Builder() {
                        super(DEFAULT_INSTANCE);
                    }

                    @java.lang.Override
                    public java.lang.String getUserId() {
                        return instance.getUserId();
                    }
                    public Builder setUserId(java.lang.String value) {
                        copyOnWrite();
                        instance.setUserId(value);
                        return this;
                    }
                    public Builder clearUserId() {
                        copyOnWrite();
                        instance.clearUserId();
                        return this;
                    }
                    @java.lang.Override
                    public com.google.protobuf.ByteString getUserIdBytes() {
                        return instance.getUserIdBytes();
                    }
                    public Builder setUserIdBytes(com.google.protobuf.ByteString value) {
                        copyOnWrite();
                        instance.setUserIdBytes(value);
                        return this;
                    }
                    @java.lang.Override
                    public int getStatusValue() {
                        return instance.getStatusValue();
                    }
                    public Builder setStatusValue(int value) {
                        copyOnWrite();
                        instance.setStatusValue(value);
                        return this;
                    }
                    @java.lang.Override
                    public Status getStatus() {
                        return instance.getStatus();
                    }
                    public Builder setStatus(Status value) {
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
                }
                @java.lang.Override
                @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
                protected final java.lang.Object dynamicMethod(
                    com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                    java.lang.Object arg0, java.lang.Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE: {
                            return new ChannelUser();
                        }
                        case NEW_BUILDER: {
                            return new Builder();
                        }
                        case BUILD_MESSAGE_INFO: {
                            java.lang.Object[] objects = new java.lang.Object[] {
                                "userId_",
                                "status_",
                                "token_",
                            };
                            java.lang.String info =
                                    "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\f\u0003\u0208";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                        // fall through
                        case GET_DEFAULT_INSTANCE: {
                            return DEFAULT_INSTANCE;
                        }
                        case GET_PARSER: {
                            com.google.protobuf.Parser<ChannelUser> parser = PARSER;
                            if (parser == null) {
                                synchronized (ChannelUser.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser =
                                                new DefaultInstanceBasedParser<ChannelUser>(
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


                private static final ChannelUser DEFAULT_INSTANCE;
                static {
                    ChannelUser defaultInstance = new ChannelUser();
                    // New instances are implicitly immutable so no need to make
                    // immutable.
                    DEFAULT_INSTANCE = defaultInstance;
                    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                        ChannelUser.class, defaultInstance);
                }

                public static ChannelUser getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                private static volatile com.google.protobuf.Parser<ChannelUser> PARSER;

                public static com.google.protobuf.Parser<ChannelUser> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }
            }

            public enum ActionType implements com.google.protobuf.Internal.EnumLite {
                CALL(0),
                CANCEL(1),
                TIMEOUT_CANCEL(2),
                REJECT(3),
                ANSWER(4),
                HANG_UP(5),
                BUSY(6),
                INVITE(7),
                JOIN(8),
                NO_ANSWER(9),
                SYNC(10),
                END(11),
                UNRECOGNIZED(-1),
                ;

                public static final int CALL_VALUE = 0;
                public static final int CANCEL_VALUE = 1;
                public static final int TIMEOUT_CANCEL_VALUE = 2;
                public static final int REJECT_VALUE = 3;
                public static final int ANSWER_VALUE = 4;
                public static final int HANG_UP_VALUE = 5;
                public static final int BUSY_VALUE = 6;
                public static final int INVITE_VALUE = 7;
                public static final int JOIN_VALUE = 8;
                public static final int NO_ANSWER_VALUE = 9;
                public static final int SYNC_VALUE = 10;
                public static final int END_VALUE = 11;

                @java.lang.Override
                public final int getNumber() {
                    if (this == UNRECOGNIZED) {
                        throw new java.lang.IllegalArgumentException(
                                "Can't get the number of an unknown enum value.");
                    }
                    return value;
                }

                public static ActionType forNumber(int value) {
                    switch (value) {
                        case 0: return CALL;
                        case 1: return CANCEL;
                        case 2: return TIMEOUT_CANCEL;
                        case 3: return REJECT;
                        case 4: return ANSWER;
                        case 5: return HANG_UP;
                        case 6: return BUSY;
                        case 7: return INVITE;
                        case 8: return JOIN;
                        case 9: return NO_ANSWER;
                        case 10: return SYNC;
                        case 11: return END;
                        default: return null;
                    }
                }

                private final int value;

                private ActionType(int value) {
                    this.value = value;
                }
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
            public int getActionValue() {
                return action_;
            }
            @java.lang.Override
            public ActionType getAction() {
                ActionType result = ActionType.forNumber(action_);
                return result == null ? ActionType.UNRECOGNIZED : result;
            }
            private void setActionValue(int value) {
                action_ = value;
            }
            private void setAction(ActionType value) {
                action_ = value.getNumber();
                
            }
            private void clearAction() {
                
                action_ = 0;
            }
            public static final int CALL_FROM_FIELD_NUMBER = 4;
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
            public static final int AFFECT_USERS_FIELD_NUMBER = 5;
            private com.google.protobuf.Internal.ProtobufList<java.lang.String> affectUsers_;
            @java.lang.Override
            public java.util.List<java.lang.String> getAffectUsersList() {
                return affectUsers_;
            }
            @java.lang.Override
            public int getAffectUsersCount() {
                return affectUsers_.size();
            }
            @java.lang.Override
            public java.lang.String getAffectUsers(int index) {
                return affectUsers_.get(index);
            }
            private void ensureAffectUsersIsMutable() {
                com.google.protobuf.Internal.ProtobufList<java.lang.String> tmpList =
                    affectUsers_;
                if (!tmpList.isModifiable()) {
                    affectUsers_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
                }
            }
            private void addAffectUsers(java.lang.String value) {
                value.getClass();
                ensureAffectUsersIsMutable();
                affectUsers_.add(value);
            }
            private void addAllAffectUsers(
                    java.lang.Iterable<? extends java.lang.String> values) {
                ensureAffectUsersIsMutable();
                com.google.protobuf.AbstractMessageLite.addAll(
                    values, affectUsers_);
            }
            private void clearAffectUsers() {
                affectUsers_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
            }
            public static final int CHANNEL_USERS_FIELD_NUMBER = 6;
            private com.google.protobuf.Internal.ProtobufList<ChannelUser> channelUsers_;
            @java.lang.Override
            public java.util.List<ChannelUser> getChannelUsersList() {
                return channelUsers_;
            }
            @java.lang.Override
            public int getChannelUsersCount() {
                return channelUsers_.size();
            }
            @java.lang.Override
            public ChannelUser getChannelUsers(int index) {
                return channelUsers_.get(index);
            }
            private void ensureChannelUsersIsMutable() {
                com.google.protobuf.Internal.ProtobufList<ChannelUser> tmpList =
                    channelUsers_;
                if (!tmpList.isModifiable()) {
                    channelUsers_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
                }
            }
            private void addChannelUsers(ChannelUser value) {
                value.getClass();
                ensureChannelUsersIsMutable();
                channelUsers_.add(value);
            }
            private void addAllChannelUsers(
                    java.lang.Iterable<? extends ChannelUser> values) {
                ensureChannelUsersIsMutable();
                com.google.protobuf.AbstractMessageLite.addAll(
                    values, channelUsers_);
            }
            private void clearChannelUsers() {
                channelUsers_ = emptyProtobufList();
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
                public int getActionValue() {
                    return instance.getActionValue();
                }
                public Builder setActionValue(int value) {
                    copyOnWrite();
                    instance.setActionValue(value);
                    return this;
                }
                @java.lang.Override
                public ActionType getAction() {
                    return instance.getAction();
                }
                public Builder setAction(ActionType value) {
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
                public java.util.List<java.lang.String> getAffectUsersList() {
                    return java.util.Collections.unmodifiableList(
                        instance.getAffectUsersList());
                }
                @java.lang.Override
                public int getAffectUsersCount() {
                    return instance.getAffectUsersCount();
                }
                @java.lang.Override
                public java.lang.String getAffectUsers(int index) {
                    return instance.getAffectUsers(index);
                }
                public Builder addAffectUsers(java.lang.String value) {
                    copyOnWrite();
                    instance.addAffectUsers(value);
                    return this;
                }
                public Builder addAllAffectUsers(java.lang.Iterable<? extends java.lang.String> values) {
                    copyOnWrite();
                    instance.addAllAffectUsers(values);
                    return this;
                }
                public Builder clearAffectUsers() {
                    copyOnWrite();
                    instance.clearAffectUsers();
                    return this;
                }
                @java.lang.Override
                public java.util.List<ChannelUser> getChannelUsersList() {
                    return java.util.Collections.unmodifiableList(
                        instance.getChannelUsersList());
                }
                @java.lang.Override
                public int getChannelUsersCount() {
                    return instance.getChannelUsersCount();
                }
                @java.lang.Override
                public ChannelUser getChannelUsers(int index) {
                    return instance.getChannelUsers(index);
                }
                public Builder addChannelUsers(ChannelUser value) {
                    copyOnWrite();
                    instance.addChannelUsers(value);
                    return this;
                }
                public Builder addAllChannelUsers(java.lang.Iterable<? extends ChannelUser> values) {
                    copyOnWrite();
                    instance.addAllChannelUsers(values);
                    return this;
                }
                public Builder clearChannelUsers() {
                    copyOnWrite();
                    instance.clearChannelUsers();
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
                            "callFrom_",
                            "affectUsers_",
                            "channelUsers_",
                            ChannelUser.class,
                        };
                        java.lang.String info =
                                "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0002\u0000\u0001\u0208\u0002\u0208\u0003\f\u0004\u0208\u0005\u021a\u0006\u001b";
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
        public static final int GROUP_ID_FIELD_NUMBER = 3;
        private long groupId_;
        @java.lang.Override
        public long getGroupId() {
            return groupId_;
        }
        private void setGroupId(long value) {
            
            groupId_ = value;
        }
        private void clearGroupId() {
            
            groupId_ = 0L;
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
        public static C2GCallRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GCallRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GCallRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GCallRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GCallRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GCallRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2GCallRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2GCallRequest, Builder> implements
                C2GCallRequestOrBuilder {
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
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder setGroupId(long value) {
                copyOnWrite();
                instance.setGroupId(value);
                return this;
            }
            public Builder clearGroupId() {
                copyOnWrite();
                instance.clearGroupId();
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
                    return new C2GCallRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "from_",
                        "fromName_",
                        "groupId_",
                        "type_",
                        "content_",
                        "msgId_",
                        "serverSeq_",
                        "timestamp_",
                    };
                    java.lang.String info =
                            "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0002\u0004\u0004\u0005\t\u0006\u0002\u0007\u0002\b\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2GCallRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2GCallRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2GCallRequest>(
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


        private static final C2GCallRequest DEFAULT_INSTANCE;
        static {
            C2GCallRequest defaultInstance = new C2GCallRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2GCallRequest.class, defaultInstance);
        }

        public static C2GCallRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2GCallRequest> PARSER;

        public static com.google.protobuf.Parser<C2GCallRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface C2GCallResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgId();
        int getStatus();
        java.lang.String getToken();
        com.google.protobuf.ByteString getTokenBytes();
        java.lang.String getCallTraceId();
        com.google.protobuf.ByteString getCallTraceIdBytes();
    }

    public static final class C2GCallResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    C2GCallResponse, C2GCallResponse.Builder> implements
            C2GCallResponseOrBuilder {
        private C2GCallResponse() {
            token_ = "";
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
        public static final int CALL_TRACE_ID_FIELD_NUMBER = 4;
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
        public static C2GCallResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GCallResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GCallResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GCallResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GCallResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GCallResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2GCallResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2GCallResponse, Builder> implements
                C2GCallResponseOrBuilder {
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
                    return new C2GCallResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgId_",
                        "status_",
                        "token_",
                        "callTraceId_",
                    };
                    java.lang.String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208\u0004\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2GCallResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2GCallResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2GCallResponse>(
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


        private static final C2GCallResponse DEFAULT_INSTANCE;
        static {
            C2GCallResponse defaultInstance = new C2GCallResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2GCallResponse.class, defaultInstance);
        }

        public static C2GCallResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2GCallResponse> PARSER;

        public static com.google.protobuf.Parser<C2GCallResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
