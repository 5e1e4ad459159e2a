// Stand-in for Room's QueryInterceptorStatement (Room is not on the class path): b reports its SQL to the query callback.
package androidx.room;

import java.util.function.Consumer;

public class QueryInterceptorStatement {
    public String sql;
    public Consumer<String> queryCallback;

    public static void b(QueryInterceptorStatement statement) {
        statement.queryCallback.accept(statement.sql);
    }
}
