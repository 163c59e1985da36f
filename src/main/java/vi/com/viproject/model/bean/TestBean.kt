/*
 * Three text values; App keeps one instance in its testBean field.
 */
package vi.com.viproject.model.bean

class TestBean {
    var a: String? = null
    var b: String? = null
    var c: String? = null
}
