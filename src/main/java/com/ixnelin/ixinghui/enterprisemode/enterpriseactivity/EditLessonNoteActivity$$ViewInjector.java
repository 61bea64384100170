/*
 * Binds the six view fields of EditLessonNoteActivity to the views with matching resource ids in
 * source, and nulls them again in reset, so the activity's code can use those fields only between
 * the two calls.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class EditLessonNoteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditLessonNoteActivity target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // names the field in that error; each cast assumes the layout holds that widget type.
    view = finder.findRequiredView(source, R.id.note_ed, "field 'noteEd'");
    target.noteEd = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_length, "field 'textLength'");
    target.textLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = (TextView) view;
    view = finder.findRequiredView(source, R.id.mainview, "field 'mainview'");
    target.mainview = (LinearLayout) view;
  }

  public static void reset(EditLessonNoteActivity target) {
    target.noteEd = null;
    target.textLength = null;
    target.backBtn = null;
    target.titleName = null;
    target.rightText = null;
    target.mainview = null;
  }
}
