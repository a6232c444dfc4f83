/*
 * Builds JavaScript strings and runs them in a WebView through evaluateJavascript, always passing
 * a null callback, so no result is read. Three methods carry fixed scripts that restyle or rewrite
 * specific pages, and the rest take code from the caller. injectJs and injectJsModules first turn
 * HTML entities back into characters with decodeHtmlEntities, then use wrapJs to put the code
 * inside an immediately invoked function with a try-catch, so a runtime error is logged to the
 * console instead of escaping. injectJsScript and injectScript only wrap the code in a function,
 * with no decoding and no catch.
 */
package com.alretia.grab.libcommon.utils

import android.webkit.WebView
import com.alretia.libbase.util.LogUtil

object EvaluateJsUtils {
    /**
     * 注入通用的隐私政策页的JavaScript
     */
    fun injectDefaultPrivacyJsScript(webView: WebView) {
        // The script builds one CSS string: a banner-hiding rule every time, rules chosen by
        // matching window.location.href, and fixed width rules. It then writes that string into a
        // style element with a fixed id. Because an existing element with that id is reused,
        // injecting again replaces its text instead of adding a second style tag. Nothing is
        // appended while document.head is missing.
        val defaultPrivacyJsScript = """
             function appendStyle() {
              let allStyle = '';
              allStyle += '#gr-appsflyer-banner { display: none !important; } ';
              allStyle += getStyleForSpecificURLs();
              allStyle += getStyleForTermsPage();
              allStyle += getCommonStyles();
              injectStyles(allStyle);
              return true;
            }
            
            function getStyleForSpecificURLs() {
              let styles = '';
              const url = window.location.href;
            
              if (url.includes("https://help.pridatro.com/passenger/en-sg/10000001")) {
                styles += '.top-nav__options { display: none; }';
              }
            
              if (url.includes("https://www.pridatro.com/cn/terms-policies/privacy-notice/")) {
                styles += '#mobile-menu-navigation { display: none !important; } ';
                styles += '.wrapper { margin-top: 0 !important; }';
              }
            
              return styles;
            }
            
            function getStyleForTermsPage() {
              let styles = '';
              const regex = new RegExp("^https:\\/\\/www\\.grab\\.com\\/(sg|th|my|vn|ph|kh|mm|id)\\/terms-policies\\/transport-delivery-logistics\\/?$");
            
              if (regex.test(window.location.href)) {
                styles += '#top { display: none !important; }';
                styles += '.wrapper { margin-top: 0 !important; }';
                styles += '.elementor-section.elementor-top-section .elementor-container.elementor-column-gap-no { display: none !important; }';
                styles += '.elementor-section.elementor-top-section, .wrapper .elementor-section.elementor-top-section .elementor-widget-wrap.elementor-element-populated { padding: 0 !important; }';
              }
            
              return styles;
            }
            
            function getCommonStyles() {
              let styles = '';
              styles += '.elementor-1190 .elementor-element.elementor-element-ece2ed9 { width: 99%; }';
              styles += '.elementor-1190 .elementor-element.elementor-element-b8c07b1 { width: 99%; }';
              styles += '.elementor-1190 .elementor-element.elementor-element-6c2fd9b { width: 99%; }';
              styles += '.elementor-1190 .elementor-element.elementor-element-5b433ab { width: 99%; }';
              return styles;
            }
            
            function injectStyles(styles) {
              const styleId = 'webview-arkwebGrab';
              let styleDom = document.getElementById(styleId);
            
              if (!styleDom) {
                styleDom = document.createElement('style');
                styleDom.id = styleId;
              }
            
              styleDom.innerText = styles;
            
              if (document.head) {
                document.head.appendChild(styleDom);
              }
            }
            
            // 调用主函数
            appendStyle(); 
        """.trimIndent()
        webView.evaluateJavascript(defaultPrivacyJsScript, null)
    }

    /**
     * 注入通用的CommunicationJs脚本
     */
    fun injectCommunicationDefaultJs(webView: WebView) {
        // The observer runs again on every child-list change anywhere under body, so matching text
        // added after injection is rewritten too. An item matches only after its spaces are
        // removed and its text is lowercased. document.body must already exist when this runs,
        // because the observer is attached to it.
        val defaultCommunicationJs = """
            const observe = new MutationObserver(function (mutations) {
                const dsd = document.querySelectorAll('.p-3 .my-1');
                dsd.forEach(item => {
                    const innerText = item.innerText;
                    if (innerText) {
                        const text = innerText.replaceAll(' ', '').toLowerCase();
                        if (text === '由google翻译') {
                            item.innerText = '由Web翻译';
                        }
                    }
                });
            });
            observe.observe(document.body, { childList: true, subtree: true });
        """.trimIndent()
        webView.evaluateJavascript(defaultCommunicationJs, null)
    }

    /**
     * 注入通用的客服中心的JavaScript
     */
    fun injectServiceCenterJs(webView: WebView){
        // This uses the same reuse-by-id approach as the privacy script but with a different id,
        // so both style elements can exist on one page. The function returns early without
        // appending when document.head is missing.
        val defaultServiceCenterJs = """
            (function appendStyle() {
                    let allStyle = "";
                    const hideNavStyle = '.top-nav__options { display: none }';
                    allStyle += hideNavStyle;
                    const styleId = 'arkwebGrab';
                    let styleDom = document.getElementById(styleId);
                    if (!styleDom) {
                        styleDom = document.createElement('style');
                        styleDom.id = styleId;
                    }
                    styleDom.innerText = allStyle;
                    if (!document.head) return false;
                    document.head.appendChild(styleDom);
                })();
        """.trimIndent()
        webView.evaluateJavascript(defaultServiceCenterJs, null)
    }

    /**
     * 注入多个js模块
     * @param modules 多个JS模块Map（key：模块名 value：JS代码）
     */
    fun injectJsModules(webView: WebView, modules: Map<String, String>) {
        // Each module is decoded and evaluated as its own wrapped script, in the map's iteration
        // order, so a runtime error in one module does not stop the later ones.
        modules.forEach { (moduleName, js) ->
            val cleanJs = decodeHtmlEntities(js)
            // wrapJs puts the body inside a function, so var and function declarations in the
            // module stay local to that call.
            webView.evaluateJavascript(wrapJs(cleanJs), null)
            // The log line is written once the call has been issued, not after the script has
            // finished running.
            LogUtil.d("JsEvaluateUtil", "模块 [$moduleName] 注入完成")
        }
    }

    /**
     * The replacements run in order, so &amp; is decoded last. For example, "&amp;lt;" passes the
     * first two replacements unchanged and comes out as "&lt;", not "<". Any other entity is left
     * as it is.
     */
    fun decodeHtmlEntities(js: String): String {
        return js.replace("&gt;", ">")
            .replace("&lt;", "<")
            .replace("&amp;", "&")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
    }

    /**
     * 解码后注入js代码
     */
    fun injectJs(webView: WebView, rawJs: String) {
        // This is the single-script form of injectJsModules, without the log line.
        val cleanJs = decodeHtmlEntities(rawJs)
        webView.evaluateJavascript(wrapJs(cleanJs), null)
    }

    /**
     * 加一层 try-catch 包裹
     * @param jsBody JS代码
     *
     * @return 加try-catch包裹后的JS代码
     */
    fun wrapJs(jsBody: String): String =
        """
            (function() {
                try {
                    $jsBody
                } catch(e) {
                    console.error("JS注入异常:", e);
                }
            })();
        """.trimIndent()

    /**
     * 直接注入JS代码
     *
     * @param script JS代码
     */
    fun injectJsScript(webView: WebView, script: String) {
        // The script is only placed inside a named function expression and invoked. It is neither
        // decoded nor guarded, so any exception it throws is uncaught in the page.
        webView.evaluateJavascript(
            """
        (function appendScript() {
            $script
        })();
    """.trimIndent(), null
        )
    }

    //引入一个内嵌的immediately invoked function expression (IIFE)函数，
    fun injectScript(webView: WebView, script: String) {
        // This behaves like injectJsScript, except that the function expression has no name.
        webView.evaluateJavascript(
            """
        (function () {
            $script
        })();
    """.trimIndent(), null
        )
    }

}
