package app.context

import kotlin.coroutines.CoroutineContext.Element

/**
 * The fold step of CombinedContext.toString: joins the elements, oldest first, with ", ".
 */
class ToStringOperation : (String, Element) -> String {

    override fun invoke(acc: String, element: Element): String {
        return if (acc.isEmpty()) element.toString() else "$acc, $element"
    }

    companion object {
        @JvmField
        val INSTANCE = ToStringOperation()
    }
}
