// Stand-in for the DivKit expression resolver (expressions.ExpressionResolver); the Kotlin files name it as a type only.
package expressions;

public interface ExpressionResolver {
}
