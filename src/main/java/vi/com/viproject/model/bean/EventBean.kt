/*
 * Carries an event as any enum constant, such as an EventEnum value, with an optional tag and
 * payload; each constructor fills only the fields it takes and leaves the rest null.
 */
package vi.com.viproject.model.bean

class EventBean {
    var eventId: Enum<*>? = null
    var tag: String? = null
    var `object`: Any? = null

    constructor() {}
    constructor(eventId: Enum<*>) {
        this.eventId = eventId
    }

    constructor(eventId: Enum<*>, `object`: Any) {
        this.eventId = eventId
        this.`object` = `object`
    }


    constructor(eventId: Enum<*>, tag: String, `object`: Any) {
        this.eventId = eventId
        this.tag = tag
        this.`object` = `object`
    }

    /**
     * Fields that are not set print as null.
     */
    override fun toString(): String {
        return "EventBean{" +
                "eventId=" + eventId +
                ", tag='" + tag + '\'' +
                ", object=" + `object` +
                '}'
    }


}
