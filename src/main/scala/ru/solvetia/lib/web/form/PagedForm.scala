package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.core.request.{Method, Request}
import ru.solvetia.lib.web.core.response.Response
import ru.solvetia.lib.web.param.VOptional
import ru.solvetia.lib.web.state.StateHandler

/** Multi-page form with data transfer object representation. */
abstract class PagedForm[DTO <: AnyRef](implicit final val stateHandler: StateHandler, mDTO: Manifest[DTO]) extends NotNull {

    /** DTO class. */
    final val dtoClass: Class[DTO] = mDTO.erasure.asInstanceOf[Class[DTO]]

    /** Sequence of pages. */
    def pages: List[FormPage[_]]

    /** Called when the last page is submitted successfully. */
    def done(request: Request, dto: DTO): Response

    /** Renders page. [f] must be called and expanded inside. */
    def render(request: Request, f: ⇒ xml.NodeSeq): Response

    /** Current DTO as dynamic variable. */
    final def context: DTO = {
        val x = _context.get
        require(x != null, "context is null")
        x
    }

    // Array of pages; each page gets this form as owner and its index.
    private lazy val pagesArray: Array[FormPage[_]] = {
        // Owner and index are assigned once, on first access; an empty page list fails here.
        require(pages != null && !pages.isEmpty)
        val pp = pages.toArray
        for (i ← 0 until pp.length) {
            pp(i).owner = this
            pp(i).index = i
        }
        pp
    }

    /** Gets page by index. */
    final def page(index: Int): FormPage[DTO] = {
        require(index >= 0 && index < pageCount, "Illegal page index")
        pagesArray(index).asInstanceOf[FormPage[DTO]]
    }

    /** Page count. */
    final def pageCount: Int = pagesArray.length

    /** Serves request. */
    def service(rq: Request, initialDTO: ⇒ DTO): Response = if (rq.method != Method.POST) // Initial request
        renderImp(initialDTO, rq) { page(0).html(initialDTO) }
    else { // Form submit
        val restored = restoreContext(rq)
        val context = restored getOrElse dtoNew
        // A context that can no longer be had starts over at page 0, so no later page runs on a fresh DTO.
        val (currentPageNo, currentSubmitted) = if (restored.isEmpty) (0, false) else restorePageNo(rq)
        val currentPage = page(currentPageNo)

        if (currentSubmitted) { // Current page submitted
            // Params rebuilt from the context DTO are combined with the submitted ones, and the
            // result is what gets validated and redisplayed on error.
            val params = currentPage.dtoToParamMap(context) replacing_++ rq.params
            val result = currentPage.submit(params, context)

            if (result.ok) {
                if (currentPageNo == pages.length - 1) { // Last page submitted correctly
                    // Earlier pages are validated again on the DTO, so that none of them can be skipped;
                    // the first one with errors is shown again.
                    (0 until currentPageNo).view.map(i ⇒ (page(i), page(i).submit(result.data))).find(!_._2.ok) match {
                        case Some((p, r)) ⇒ renderImp(result.data, rq) { p.html(p.dtoToParamMap(result.data), r.errors) }
                        case None ⇒ done(rq, result.data)
                    }
                }
                else { // Not done yet, render next page
                    val nextPage = page(currentPageNo + 1)
                    renderImp(result.data, rq) { nextPage.html(result.data) }
                }
            }
            else // Some errors are found in page data
                renderImp(result.data, rq) { currentPage.html(params, result.errors) }
        } else // Context displaying
            renderImp(context, rq) { currentPage.html(context) }
    }

    // Renders page using [f] with given DTO and request.
    private def renderImp(dto: DTO, request: Request)(f: ⇒ xml.NodeSeq): Response = {
        // The DTO is visible through context only while render runs; clearing it in finally keeps
        // it from leaking to the next request on the same thread.
        _context.set(dto)
        try render(request, f)
        finally _context.remove()
    }

    // Restores context (DTO) from rq: None if rq names a context that can't be had.
    private def restoreContext(rq: Request): Option[DTO] = {
        val p = rq.params(PagedForm.contextParamName)
        if (p.exists) {
            // Any failure here, such as a missing stored value, gives None.
            try Some(stateHandler.get(p(VOptional, None).get).get.asInstanceOf[DTO])
            catch {case e: Throwable ⇒ None}
        }
        else Some(dtoNew)
    }

    // Creates new instance of DTO
    private def dtoNew: DTO = DTOUtil.create(dtoClass)

    // Restores page number and [current page is submitted] flag from rq.
    private def restorePageNo(rq: Request): (Int, Boolean) = {
        // At most five digits, so toInt cannot overflow.
        val regex = """^(\d{1,5})(\!)?$""".r
        rq.params(PagedForm.pageParamName).s match {
            case "" ⇒ (0, false)
            // "N!" asks to redisplay page N from the context without validating it, and a bare "N"
            // means page N was submitted. Anything else, or N not below pageCount, falls back to
            // page 0 unsubmitted.
            case regex(d, "!") if d.toInt < pageCount ⇒ (d.toInt, false)
            case regex(d, null) if d.toInt < pageCount ⇒ (d.toInt, true)
            case _ ⇒ (0, false)
        }
    }

    // DTO as dynamic variable.
    private val _context = new ThreadLocal[DTO]

}

object PagedForm {
    val pageParamName    = "libweb_form_page"
    val contextParamName = "libweb_form_context"
}
