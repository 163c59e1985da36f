/*
 * Runtime-retained, documented injection qualifier that separates bindings of one type.
 */
package vi.com.viproject.di.qualifier

import javax.inject.Qualifier

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NormalUrl
