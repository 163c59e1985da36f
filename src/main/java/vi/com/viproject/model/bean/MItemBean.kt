/*
 * Plain holder for a category entry with an id, a parent id, a sort order and a subnode flag.
 */
package vi.com.viproject.model.bean

class MItemBean {

    var categoryName:String? = null
    var id: Int = 0
    var isSubnode = false
    var parentId: Int = 0
    var sort: Int = 0

}
