/* Stand-in for the Combo mediation ad SDK (see Combo): the init settings and their builder. */
package com.combomediation.sdk;

public final class InitConfiguration {
    private final String appKey;
    private final boolean proxy;
    private final boolean logEnable;

    private InitConfiguration(Builder builder) {
        appKey = builder.appKey;
        proxy = builder.proxy;
        logEnable = builder.logEnable;
    }

    public String getAppKey() { return appKey; }

    public boolean isProxy() { return proxy; }

    public boolean isLogEnable() { return logEnable; }

    public static final class Builder {
        private String appKey;
        private boolean proxy;
        private boolean logEnable;

        public Builder appKey(String appKey) { this.appKey = appKey; return this; }

        /** The placeholder ads are made when asked for, so nothing is preloaded and no type is kept. */
        public Builder preloadAdTypes(Combo.AD_TYPE... adTypes) { return this; }

        public Builder isProxy(boolean proxy) { this.proxy = proxy; return this; }

        public Builder logEnable(boolean logEnable) { this.logEnable = logEnable; return this; }

        public InitConfiguration build() { return new InitConfiguration(this); }
    }
}
