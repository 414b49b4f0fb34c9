// Messages of the Auth command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class Auth {
    private Auth() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface AuthRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getAppId();
        com.google.protobuf.ByteString getAppIdBytes();
        java.lang.String getUid();
        com.google.protobuf.ByteString getUidBytes();
        java.lang.String getGuid();
        com.google.protobuf.ByteString getGuidBytes();
        java.lang.String getToken();
        com.google.protobuf.ByteString getTokenBytes();
        long getTimestamp();
        int getClientType();
        java.lang.String getClientVersion();
        com.google.protobuf.ByteString getClientVersionBytes();
        java.lang.String getClientSystemVersion();
        com.google.protobuf.ByteString getClientSystemVersionBytes();
        java.lang.String getClientModel();
        com.google.protobuf.ByteString getClientModelBytes();
        java.lang.String getSecret();
        com.google.protobuf.ByteString getSecretBytes();
    }

    public static final class AuthRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    AuthRequest, AuthRequest.Builder> implements
            AuthRequestOrBuilder {
        private AuthRequest() {
            appId_ = "";
            uid_ = "";
            guid_ = "";
            token_ = "";
            clientVersion_ = "";
            clientSystemVersion_ = "";
            clientModel_ = "";
            secret_ = "";
        }
        public static final int APP_ID_FIELD_NUMBER = 1;
        private java.lang.String appId_;
        @java.lang.Override
        public java.lang.String getAppId() {
            return appId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getAppIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(appId_);
        }
        private void setAppId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            appId_ = value;
        }
        private void clearAppId() {
            appId_ = getDefaultInstance().getAppId();
        }
        private void setAppIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            appId_ = value.toStringUtf8();

        }
        public static final int UID_FIELD_NUMBER = 2;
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
        public static final int GUID_FIELD_NUMBER = 3;
        private java.lang.String guid_;
        @java.lang.Override
        public java.lang.String getGuid() {
            return guid_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getGuidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(guid_);
        }
        private void setGuid(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            guid_ = value;
        }
        private void clearGuid() {
            guid_ = getDefaultInstance().getGuid();
        }
        private void setGuidBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            guid_ = value.toStringUtf8();

        }
        public static final int TOKEN_FIELD_NUMBER = 4;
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
        public static final int TIMESTAMP_FIELD_NUMBER = 5;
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
        public static final int CLIENT_TYPE_FIELD_NUMBER = 6;
        private int clientType_;
        @java.lang.Override
        public int getClientType() {
            return clientType_;
        }
        private void setClientType(int value) {
            
            clientType_ = value;
        }
        private void clearClientType() {
            
            clientType_ = 0;
        }
        public static final int CLIENT_VERSION_FIELD_NUMBER = 7;
        private java.lang.String clientVersion_;
        @java.lang.Override
        public java.lang.String getClientVersion() {
            return clientVersion_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getClientVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(clientVersion_);
        }
        private void setClientVersion(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            clientVersion_ = value;
        }
        private void clearClientVersion() {
            clientVersion_ = getDefaultInstance().getClientVersion();
        }
        private void setClientVersionBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            clientVersion_ = value.toStringUtf8();

        }
        public static final int CLIENT_SYSTEM_VERSION_FIELD_NUMBER = 8;
        private java.lang.String clientSystemVersion_;
        @java.lang.Override
        public java.lang.String getClientSystemVersion() {
            return clientSystemVersion_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getClientSystemVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(clientSystemVersion_);
        }
        private void setClientSystemVersion(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            clientSystemVersion_ = value;
        }
        private void clearClientSystemVersion() {
            clientSystemVersion_ = getDefaultInstance().getClientSystemVersion();
        }
        private void setClientSystemVersionBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            clientSystemVersion_ = value.toStringUtf8();

        }
        public static final int CLIENT_MODEL_FIELD_NUMBER = 9;
        private java.lang.String clientModel_;
        @java.lang.Override
        public java.lang.String getClientModel() {
            return clientModel_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getClientModelBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(clientModel_);
        }
        private void setClientModel(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            clientModel_ = value;
        }
        private void clearClientModel() {
            clientModel_ = getDefaultInstance().getClientModel();
        }
        private void setClientModelBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            clientModel_ = value.toStringUtf8();

        }
        public static final int SECRET_FIELD_NUMBER = 10;
        private java.lang.String secret_;
        @java.lang.Override
        public java.lang.String getSecret() {
            return secret_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getSecretBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(secret_);
        }
        private void setSecret(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            secret_ = value;
        }
        private void clearSecret() {
            secret_ = getDefaultInstance().getSecret();
        }
        private void setSecretBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            secret_ = value.toStringUtf8();

        }
        public static AuthRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static AuthRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static AuthRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static AuthRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static AuthRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static AuthRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(AuthRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AuthRequest, Builder> implements
                AuthRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.lang.String getAppId() {
                return instance.getAppId();
            }
            public Builder setAppId(java.lang.String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getAppIdBytes() {
                return instance.getAppIdBytes();
            }
            public Builder setAppIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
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
            @java.lang.Override
            public java.lang.String getGuid() {
                return instance.getGuid();
            }
            public Builder setGuid(java.lang.String value) {
                copyOnWrite();
                instance.setGuid(value);
                return this;
            }
            public Builder clearGuid() {
                copyOnWrite();
                instance.clearGuid();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getGuidBytes() {
                return instance.getGuidBytes();
            }
            public Builder setGuidBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGuidBytes(value);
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
            @java.lang.Override
            public int getClientType() {
                return instance.getClientType();
            }
            public Builder setClientType(int value) {
                copyOnWrite();
                instance.setClientType(value);
                return this;
            }
            public Builder clearClientType() {
                copyOnWrite();
                instance.clearClientType();
                return this;
            }
            @java.lang.Override
            public java.lang.String getClientVersion() {
                return instance.getClientVersion();
            }
            public Builder setClientVersion(java.lang.String value) {
                copyOnWrite();
                instance.setClientVersion(value);
                return this;
            }
            public Builder clearClientVersion() {
                copyOnWrite();
                instance.clearClientVersion();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getClientVersionBytes() {
                return instance.getClientVersionBytes();
            }
            public Builder setClientVersionBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setClientVersionBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getClientSystemVersion() {
                return instance.getClientSystemVersion();
            }
            public Builder setClientSystemVersion(java.lang.String value) {
                copyOnWrite();
                instance.setClientSystemVersion(value);
                return this;
            }
            public Builder clearClientSystemVersion() {
                copyOnWrite();
                instance.clearClientSystemVersion();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getClientSystemVersionBytes() {
                return instance.getClientSystemVersionBytes();
            }
            public Builder setClientSystemVersionBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setClientSystemVersionBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getClientModel() {
                return instance.getClientModel();
            }
            public Builder setClientModel(java.lang.String value) {
                copyOnWrite();
                instance.setClientModel(value);
                return this;
            }
            public Builder clearClientModel() {
                copyOnWrite();
                instance.clearClientModel();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getClientModelBytes() {
                return instance.getClientModelBytes();
            }
            public Builder setClientModelBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setClientModelBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getSecret() {
                return instance.getSecret();
            }
            public Builder setSecret(java.lang.String value) {
                copyOnWrite();
                instance.setSecret(value);
                return this;
            }
            public Builder clearSecret() {
                copyOnWrite();
                instance.clearSecret();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getSecretBytes() {
                return instance.getSecretBytes();
            }
            public Builder setSecretBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSecretBytes(value);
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
                    return new AuthRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "appId_",
                        "uid_",
                        "guid_",
                        "token_",
                        "timestamp_",
                        "clientType_",
                        "clientVersion_",
                        "clientSystemVersion_",
                        "clientModel_",
                        "secret_",
                    };
                    java.lang.String info =
                            "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0002\u0006\u0004\u0007\u0208\b\u0208\t\u0208\n\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<AuthRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (AuthRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<AuthRequest>(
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


        private static final AuthRequest DEFAULT_INSTANCE;
        static {
            AuthRequest defaultInstance = new AuthRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                AuthRequest.class, defaultInstance);
        }

        public static AuthRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<AuthRequest> PARSER;

        public static com.google.protobuf.Parser<AuthRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface AuthResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        int getCode();
        java.lang.String getMsg();
        com.google.protobuf.ByteString getMsgBytes();
        int getStatus();
        long getTimestamp();
        java.lang.String getSessionId();
        com.google.protobuf.ByteString getSessionIdBytes();
        java.lang.String getExtra();
        com.google.protobuf.ByteString getExtraBytes();
    }

    public static final class AuthResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    AuthResponse, AuthResponse.Builder> implements
            AuthResponseOrBuilder {
        private AuthResponse() {
            msg_ = "";
            sessionId_ = "";
            extra_ = "";
        }
        public static final int CODE_FIELD_NUMBER = 1;
        private int code_;
        @java.lang.Override
        public int getCode() {
            return code_;
        }
        private void setCode(int value) {
            
            code_ = value;
        }
        private void clearCode() {
            
            code_ = 0;
        }
        public static final int MSG_FIELD_NUMBER = 2;
        private java.lang.String msg_;
        @java.lang.Override
        public java.lang.String getMsg() {
            return msg_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getMsgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(msg_);
        }
        private void setMsg(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            msg_ = value;
        }
        private void clearMsg() {
            msg_ = getDefaultInstance().getMsg();
        }
        private void setMsgBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();

        }
        public static final int STATUS_FIELD_NUMBER = 3;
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
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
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
        public static final int SESSION_ID_FIELD_NUMBER = 5;
        private java.lang.String sessionId_;
        @java.lang.Override
        public java.lang.String getSessionId() {
            return sessionId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getSessionIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(sessionId_);
        }
        private void setSessionId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            sessionId_ = value;
        }
        private void clearSessionId() {
            sessionId_ = getDefaultInstance().getSessionId();
        }
        private void setSessionIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            sessionId_ = value.toStringUtf8();

        }
        public static final int EXTRA_FIELD_NUMBER = 6;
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
        public static AuthResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static AuthResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static AuthResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static AuthResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static AuthResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static AuthResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(AuthResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AuthResponse, Builder> implements
                AuthResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public int getCode() {
                return instance.getCode();
            }
            public Builder setCode(int value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }
            @java.lang.Override
            public java.lang.String getMsg() {
                return instance.getMsg();
            }
            public Builder setMsg(java.lang.String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getMsgBytes() {
                return instance.getMsgBytes();
            }
            public Builder setMsgBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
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
            @java.lang.Override
            public java.lang.String getSessionId() {
                return instance.getSessionId();
            }
            public Builder setSessionId(java.lang.String value) {
                copyOnWrite();
                instance.setSessionId(value);
                return this;
            }
            public Builder clearSessionId() {
                copyOnWrite();
                instance.clearSessionId();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getSessionIdBytes() {
                return instance.getSessionIdBytes();
            }
            public Builder setSessionIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSessionIdBytes(value);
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AuthResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "code_",
                        "msg_",
                        "status_",
                        "timestamp_",
                        "sessionId_",
                        "extra_",
                    };
                    java.lang.String info =
                            "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0004\u0002\u0208\u0003\u0004\u0004\u0002\u0005\u0208\u0006\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<AuthResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (AuthResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<AuthResponse>(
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


        private static final AuthResponse DEFAULT_INSTANCE;
        static {
            AuthResponse defaultInstance = new AuthResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                AuthResponse.class, defaultInstance);
        }

        public static AuthResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<AuthResponse> PARSER;

        public static com.google.protobuf.Parser<AuthResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
