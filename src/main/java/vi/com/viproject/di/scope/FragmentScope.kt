/*
 * Runtime-retained injection scope; a component bearing it keeps one instance per binding.
 */
package vi.com.viproject.di.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
