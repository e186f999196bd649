/*
 * Names a device maker's push service, with value() giving its code. OPPO and VIVO delegate to
 * UNKNOWN, which delegates to XIAO_MI, so every constant except HUA_WEI ("HW") returns "MI".
 */
package com.lornetec.saas.mudole.push;

public enum PushChannel {
    HUA_WEI {
        @Override
        public String value() {
            return "HW";
        }
    },
    XIAO_MI {
        @Override
        public String value() {
            return "MI";
        }
    },
    OPPO {
        @Override
        public String value() {
            return UNKNOWN.value();
        }
    },
    VIVO {
        @Override
        public String value() {
            return UNKNOWN.value();
        }
    },
    UNKNOWN {
        @Override
        public String value() {
            return XIAO_MI.value();
        }
    };

    public abstract String value();
}
