/*
 * A protobuf message with a single int field, value_, numbered 1. A shared default instance is
 * built and registered when the class loads. The builder b_2 starts from that default and sets the
 * field through w. The dispatch method x is what returns new instances, builders, the parser,
 * field metadata and the initialization flag.
 */
package com.google.protobuf;

public final class z_2 extends y_2 implements t0_2 {
    private static final z_2 DEFAULT_INSTANCE;
    private static volatile c1_2 PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int value_;

    public static final class b_2 extends y_2.a_2 implements t0_2 {
        private b_2() {
            super(z_2.DEFAULT_INSTANCE);
        }

        public b_2 w(int value) {
            // q() is called before the write, which goes through the private e0 on the builder's
            // message c.
            q();
            ((z_2) this.c).e0(value);
            return this;
        }
    }

    static {
        z_2 defaultInstance = new z_2();
        DEFAULT_INSTANCE = defaultInstance;
        y_2.V(z_2.class, defaultInstance);
    }

    private z_2() {
    }

    public static z_2 b0() {
        return DEFAULT_INSTANCE;
    }

    public static b_2 d0() {
        return (b_2) DEFAULT_INSTANCE.t();
    }

    private void e0(int value) {
        this.value_ = value;
    }

    public int c0() {
        return this.value_;
    }

    @Override
    protected final Object x(y_2.d_2 toInvoke, Object arg0, Object arg1) {
        switch (toInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new z_2();
            case NEW_BUILDER:
                return new b_2();
            case BUILD_MESSAGE_INFO:
                // The single entry names the Java field that holds field number 1.
                Object[] fields = {"value_"};
                return y_2.N(DEFAULT_INSTANCE, "", fields);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy creation: because PARSER is volatile, the one parser built
                // under the class lock is visible to every thread.
                c1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (z_2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new y_2.b_2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always 1, because a message with only an int field has no required fields to
                // check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other request is unsupported.
                throw new UnsupportedOperationException();
        }
    }
}
