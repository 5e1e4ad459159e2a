// Stand-in for a DivKit extension handler (extensions.DivExtensionHandler): bound to the divs it matches.
package extensions;

import android.view.View;

import div.DivView;
import expressions.ExpressionResolver;
import model.DivBase;

public interface DivExtensionHandler {
    boolean matches(DivBase div);

    void beforeBindView(DivView divView, ExpressionResolver resolver, View view, DivBase div);

    void bindView(DivView divView, ExpressionResolver resolver, View view, DivBase div);

    void unbindView(DivView divView, ExpressionResolver resolver, View view, DivBase div);
}
