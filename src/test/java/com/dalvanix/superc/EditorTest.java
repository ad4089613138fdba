/*
 * Drives the code editor and its file list screen against the test server. Saving code writes a
 * row into the server's myfiles table. The list screen searches, pages, renames and deletes those
 * rows. A row picked in the list goes back to the editor as an activity result. The server-backed
 * tests log in first, open the editor, and reach the list through fileList, which stores the
 * launch intent in asked so the list's result can be fed back later. The last test uses local
 * storage instead, creating a file and a folder in a superc workspace directory.
 */
package com.dalvanix.superc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvanix.superc.activity.FileFlexListActivity;
import com.dalvanix.superc.entity.FileListItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;

public class EditorTest extends ScreenTest {

    /** Types into the dialog the screen shows and taps its positive button. */
    private static void answerDialog(String text) {
        // This takes whatever dialog was shown last, so it must be called right after the action
        // that opens it; the cast fails if the dialog's view is not an EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close keeps the main looper running, so the button's work is
        // finished before the caller goes on.
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * Reads the names through the adapter rather than the child views, so rows scrolled off screen
     * are counted too.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FileListItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * The intent the editor used to start the file list; receiveResult needs the same intent to
     * match the list's result to that request.
     */
    private Intent asked;

    /**
     * Opens the list from the editor's open menu, as the system would, and waits until its first
     * page of ten rows has arrived; the editor must ask with op set to 1.
     */
    private FileFlexListActivity fileList(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.menu_open);
        asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(1, asked.getIntExtra("op", 0));
        FileFlexListActivity files = open(FileFlexListActivity.class, asked);
        ListView list = files.findViewById(R.id.file_flex_list_view);
        waitFor(() -> list.getAdapter().getCount() == 10);
        return files;
    }

    private static ListView list(Activity files) {
        return files.findViewById(R.id.file_flex_list_view);
    }

    /** The row the list shows at this position. */
    private static android.view.View row(ListView list, int position) {
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition; the result is null while the row is off screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void codeIsSavedAsAFileThenFoundAndOpenedBack() throws Exception {
        login("13800000001", "abcdefgh1");
        MainActivity editor = open(MainActivity.class, new Intent().putExtra("con", "int main(){ return 0; }"));
        EditText code = editor.findViewById(R.id.et_code);
        // The first save has no name yet, so the editor asks for one in a dialog; the second save
        // below reuses hello.c and shows no dialog.
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        answerDialog("hello.c");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("int main(){ return 1; }");
        ShadowToast.reset();
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> files = server.table("myfiles");
        // Twelve rows, with the second text at index 11, mean the second save changed the row the
        // first save added instead of adding another one.
        assertEquals(12, files.size());
        assertEquals("hello.c", files.get(11).getString("Myname"));
        assertEquals("int main(){ return 1; }", files.get(11).getString("Myinfo"));

        FileFlexListActivity list = fileList(editor);
        ((EditText) list.findViewById(R.id.et_myname)).setText("hello");
        list.findViewById(R.id.bt_search).performClick();
        waitFor(() -> names(list(list)).equals(List.of("hello.c")));
        // Clicking the only row picks it: the list finishes and leaves a result for the editor.
        list(list).performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // The code box is emptied so that the wait below can only pass once the returned file's
        // text has been loaded.
        code.setText("");
        // A finished screen's result is not passed back on its own here, so it is delivered to the
        // editor by hand under the intent that asked for it.
        shadowOf(editor).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> code.getText().toString().equals("int main(){ return 1; }"));
    }

    @Test
    public void filesAreRenamedAndDeletedOnTheServer() throws Exception {
        login("13800000001", "abcdefgh1");
        FileFlexListActivity files = fileList(open(MainActivity.class, new Intent()));
        ListView list = list(files);

        // A long press opens an options dialog; in this dialog item 0 renames the file and item 1,
        // used below, deletes it.
        row(list, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answerDialog("renamed.c");
        waitFor(() -> names(list).get(0).equals("renamed.c"));
        assertEquals("renamed.c", server.table("myfiles").get(0).getString("Myname"));
        // Pulling loads a second page, so eleven files are shown; after the delete below the list
        // should be back to ten.
        pullUp(list, files);
        waitFor(() -> list.getAdapter().getCount() == 11);

        list.setSelection(0);
        // Scrolling back to the top only takes effect after layout, and until then row returns
        // null.
        waitFor(() -> row(list, 1) != null);
        row(list, 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> names(list).size() == 10);
        assertEquals(10, server.table("myfiles").size());
        // demo03.c moving up into position 1 shows that the row which was there is gone from the
        // list.
        assertEquals("demo03.c", names(list).get(1));
    }

    @Test
    public void searchAndNextPage() {
        login("13800000001", "abcdefgh1");
        FileFlexListActivity files = fileList(open(MainActivity.class, new Intent()));
        pullUp(list(files), files);
        waitFor(() -> list(files).getAdapter().getCount() == 11);
        ((EditText) files.findViewById(R.id.et_myname)).setText("demo1");
        files.findViewById(R.id.bt_search).performClick();
        waitFor(() -> names(list(files)).equals(List.of("demo10.c", "demo11.c")));
    }

    @Test
    public void folderAndFileAreCreatedInTheOpenWorkspace() {
        File workspace = new File(Environment.getExternalStorageDirectory(), "superc");
        // mkdirs returns true only if the directory did not exist yet, so each run starts with no
        // workspace.
        assertTrue(workspace.mkdirs());
        // curPath is static, so it outlives each screen; clearing it makes the list start with no
        // remembered folder.
        ReflectionHelpers.setStaticField(FileFlexListActivity.class, "curPath", null);
        FileFlexListActivity files = open(FileFlexListActivity.class, new Intent().putExtra("tit", "打开文件"));
        shadowOf(files).clickMenuItem(R.id.menu_create_file);
        answerDialog("b.c");
        // The file lands in the workspace before the workspace menu has been used, so the
        // workspace is the folder the list starts in.
        assertTrue(new File(workspace, "b.c").isFile());
        // Deleting the file leaves the workspace empty, so its listing holds only the parent
        // entry.
        assertTrue(new File(workspace, "b.c").delete());
        shadowOf(files).clickMenuItem(R.id.menu_open_workspace);
        assertEquals(List.of(".."), names(list(files)));

        shadowOf(files).clickMenuItem(R.id.menu_create_folder);
        answerDialog("src");
        shadowOf(files).clickMenuItem(R.id.menu_create_file);
        answerDialog("a.c");
        assertTrue(new File(workspace, "src").isDirectory());
        assertTrue(new File(workspace, "a.c").isFile());
        // Right after creation the list shows a.c before src; reopening the workspace below lists
        // the folder before the file.
        assertEquals(List.of("..", "a.c", "src"), names(list(files)));

        shadowOf(files).clickMenuItem(R.id.menu_open_workspace);
        assertEquals(List.of("..", "src", "a.c"), names(list(files)));
    }
}
