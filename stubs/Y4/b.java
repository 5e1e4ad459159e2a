// Stand-in for the coroutine block that feeds a source into an emitter (Y4.b): run by launch, it lets the source
// emit into the emitter.
package Y4;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class b implements Function2<Object, Object, Object> {
    public final U4.f source;
    public final n4.b.a_2 emitter;

    public b(U4.f source, n4.b.a_2 emitter, Object completion) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        source.a(emitter);
        return Unit.INSTANCE;
    }
}
