// Stand-in for the protobuf-lite generated-message base: just enough for z_2 (no wire format).
package com.google.protobuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class y_2 {
    private static final Map<Class<?>, y_2> DEFAULTS = new ConcurrentHashMap<>();

    public enum d_2 {
        GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED, BUILD_MESSAGE_INFO,
        NEW_MUTABLE_INSTANCE, NEW_BUILDER, GET_DEFAULT_INSTANCE, GET_PARSER
    }

    protected static void V(Class c, y_2 defaultInstance) {
        DEFAULTS.put(c, defaultInstance);
    }

    /**
     * Returns the info string as is, ignoring the instance and fields; protobuf-lite wraps all
     * three in a message-info object.
     */
    protected static Object N(y_2 defaultInstance, String info, Object[] fields) {
        return info;
    }

    protected final a_2 t() {
        return (a_2) x(d_2.NEW_BUILDER, null, null);
    }

    protected abstract Object x(d_2 method, Object arg0, Object arg1);

    public static abstract class a_2 {
        protected y_2 c;
        private boolean copied;

        protected a_2(y_2 defaultInstance) {
            c = defaultInstance;
        }

        protected final void q() {
            if (!copied) {
                c = (y_2) c.x(d_2.NEW_MUTABLE_INSTANCE, null, null);
                copied = true;
            }
        }
    }

    public static class b_2 implements c1_2 {
        public b_2(y_2 defaultInstance) {
        }
    }
}
