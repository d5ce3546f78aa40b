/*
 * Builds a full UTF-8 HTML document around stored text. For example, stored "A\nB" becomes the
 * body "A<br>B", and a null text becomes "null".
 */
package html;

/**
 * Turns stored text into the whole page a WebView loads. The text keeps its own markup, and the
 * two characters backslash and n become line breaks.
 */
public class HtmlTemplate {

    public String wrap(String text) {
        return "<html><head><meta charset=\"UTF-8\"></head><body>"
                + String.valueOf(text).replace("\\n", "<br>")
                + "</body></html>";
    }
}
