package vi.com.viproject.model.bean

/**
 * The common envelope the server wraps each reply in.
 */
class HttpResponse<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
