/*
 * Runtime-retained, documented injection qualifier that separates bindings of one type.
 */
package vi.com.viproject.di.qualifier

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
//元注解,被该注解修饰的注解文档化，也就是能被javadoc识别。
@MustBeDocumented
annotation class GCUrl
