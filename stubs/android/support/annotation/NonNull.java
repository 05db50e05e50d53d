// Stand-in for the support library's android.support.annotation.NonNull (no registry here serves it).
package android.support.annotation;

public @interface NonNull {
}
