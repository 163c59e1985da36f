package vi.com.viproject.di.scope

import javax.inject.Scope

//被该注解修饰的类，会将对象的实例保存在该Component中
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
