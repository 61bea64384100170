/*
 * Exercises the company-mode note and summary editors. EditLessonNoteActivity keeps an unsent
 * draft in MySharedpreferences under the lesson id and submits to app/course/insertNotes, and
 * EditSummaryActivity loads and submits the course summary. Each test signs in through
 * EnterpriseSession and starts the page either through its static start method from a plain caller
 * activity or with a hand-built intent. It then drives the text, the submit button and the
 * save-or-discard popup shown on back. Drafts are set and checked directly in preferences, and
 * started returns the intent the caller launched.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    private static Intent started(Activity caller) {
        // Pops the intent that start() launched so the page can be built from it.
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void lessonNoteKeepsADraftAndIsSubmitted() {
        EnterpriseSession.login("2");
        // Note drafts are keyed by the lesson id itself, so this draft should appear in the editor
        // for lesson 101.
        MySharedpreferences.putString("101", "草稿");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditLessonNoteActivity.start(caller, "101", 0);
        EditLessonNoteActivity page = Robolectric.buildActivity(EditLessonNoteActivity.class, started(caller)).setup().get();
        EditText note = (EditText) page.findViewById(R.id.note_ed);
        assertEquals("草稿", note.getText().toString());
        note.setText("笔记内容");
        // The counter shows the characters left out of 800: the four characters typed leave 796.
        assertEquals("796/800", ((TextView) page.findViewById(R.id.text_length)).getText().toString());

        // Back with text in the editor opens a popup instead of closing, and save_tv writes the
        // text as the draft and then finishes.
        page.findViewById(R.id.back_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.save_tv).performClick();
        assertEquals("笔记内容", MySharedpreferences.getString("101"));
        assertTrue(page.isFinishing());

        // A second page for the same lesson, built straight from an intent.
        page = Robolectric.buildActivity(EditLessonNoteActivity.class, new Intent().putExtra("lessonId", "101")).setup().get();
        note = (EditText) page.findViewById(R.id.note_ed);
        // Empty text is refused locally with a toast.
        note.setText("");
        page.findViewById(R.id.right_text).performClick();
        assertEquals("提交内容不能为空~", ShadowToast.getTextOfLatestToast());
        // A nonzero err code leaves the page open with a retry toast.
        server.reply("app/course/insertNotes", "{\"err\":{\"code\":1}}");
        note.setText("新笔记");
        page.findViewById(R.id.right_text).performClick();
        server.await("app/course/insertNotes");
        assertEquals("提交失败，请重试~", ShadowToast.getTextOfLatestToast());
        server.reply("app/course/insertNotes", "{\"err\":{\"code\":0}}");
        // The retry resends the text already in the editor; nothing has to be typed again.
        page.findViewById(R.id.right_text).performClick();
        server.await("app/course/insertNotes");
        assertEquals("101", server.fields("app/course/insertNotes").get("lessonId"));
        assertEquals("新笔记", server.fields("app/course/insertNotes").get("content"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit empties the lesson's draft and closes the page.
        assertEquals("", MySharedpreferences.getString("101"));
        assertTrue(page.isFinishing());
        // Without notesCount 1, neither page so far fetched the server's note.
        assertFalse(server.asked("app/course/getNotes"));

        server.reply("app/course/getNotes", "{\"notes\":{\"content\":\"已交\"},\"err\":{\"code\":0}}");
        page = Robolectric.buildActivity(EditLessonNoteActivity.class,
                new Intent().putExtra("lessonId", "101").putExtra("notesCount", 1)).setup().get();
        server.await("app/course/getNotes");
        assertEquals("已交", ((EditText) page.findViewById(R.id.note_ed)).getText().toString());
    }

    @Test
    public void theBackKeyOffersToSaveTheNoteDraft() {
        EnterpriseSession.login("2");
        EditLessonNoteActivity page = Robolectric.buildActivity(EditLessonNoteActivity.class,
                new Intent().putExtra("lessonId", "103")).setup().get();
        ((EditText) page.findViewById(R.id.note_ed)).setText("没交的笔记");
        // Both halves of the key press are sent, as a real back press would deliver them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key is held off while the popup asks, so the page stays open.
        assertFalse(page.isFinishing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.save_tv).performClick();
        // Saving keys the draft by this page's lesson id, 103.
        assertEquals("没交的笔记", MySharedpreferences.getString("103"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void courseSummaryShowsTheServerCopyAndIsSubmitted() {
        EnterpriseSession.login("2");
        // The summary is fetched by productId, and its content fills the editor.
        server.reply("app/course/getConclusion", "{\"conclusion\":{\"content\":\"总结\"},\"err\":{\"code\":0}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditSummaryActivity.start(caller, "11");
        EditSummaryActivity page = Robolectric.buildActivity(EditSummaryActivity.class, started(caller)).setup().get();
        server.await("app/course/getConclusion");
        assertEquals("11", server.fields("app/course/getConclusion").get("productId"));
        EditText summary = (EditText) page.findViewById(R.id.summary_ed);
        assertEquals("总结", summary.getText().toString());
        summary.setText("新总结");
        page.findViewById(R.id.right_text).performClick();
        server.await("app/course/insertConclusion");
        assertEquals("新总结", server.fields("app/course/insertConclusion").get("content"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A reply with no conclusion leaves the editor to the local draft.
        server.reply("app/course/getConclusion", "{\"err\":{\"code\":0}}");
        // Summary drafts use a different key from notes: product 11 is stored under 11_1.
        MySharedpreferences.putString("11_1", "总结草稿");
        page = Robolectric.buildActivity(EditSummaryActivity.class, new Intent().putExtra("productId", "11")).setup().get();
        final EditText draft = (EditText) page.findViewById(R.id.summary_ed);
        // Polls until the draft text appears rather than checking once, as the text may arrive
        // after setup returns.
        StandInServer.until(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "总结草稿".equals(draft.getText().toString());
            }
        });
        draft.setText("改过");
        page.findViewById(R.id.back_btn).performClick();
        // not_save_tv drops the edit: the stored draft becomes empty, keeping neither 改过 nor the
        // old draft, and the page closes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.not_save_tv).performClick();
        assertEquals("", MySharedpreferences.getString("11_1"));
        assertTrue(page.isFinishing());
    }
}
