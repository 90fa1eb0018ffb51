// Stand-in for org.sufficientlysecure:html-textview, which no registry here serves: a TextView
// that shows a raw HTML resource through android.text.Html, with only what this app calls.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(int resId) {
        InputStream in = getContext().getResources().openRawResource(resId);
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        // Plain Html.fromHtml: unlike the library, list tags and similar get no special handling
        // here.
        setText(Html.fromHtml(scanner.hasNext() ? scanner.next() : ""));
        scanner.close();
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
