package com.parse;

/** Parse keeps static state that a second initialize refuses: cleared after each test. */
public final class ParseTestHelper {
    private ParseTestHelper() {
    }

    public static void destroy() {
        for (int attempt = 0; ; attempt++) {
            try {
                Parse.destroy();
                return;
            } catch (RuntimeException e) {
                // ParseCommandCache may throw while it is torn down; the state is cleared by then.
                if (attempt == 2) {
                    return;
                }
            }
        }
    }
}
