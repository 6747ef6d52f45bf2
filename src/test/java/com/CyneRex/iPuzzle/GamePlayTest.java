/*
 * Plays the puzzle screens end to end under Robolectric. Tiles are views with id 1000 plus their
 * grid position, and each tag names the tile that belongs there, so a grid is solved when every
 * tag equals its view's id. Helpers read, tap and place tiles, advance the main looper by whole
 * seconds, write a screen-sized picture, and answer a gallery pick with a small content provider
 * whose static path sets what it returns. Tests follow each mode to Game Over and check its
 * extras, the best-time preferences and the score screen, several under an Arabic locale.
 */
package com.CyneRex.iPuzzle;

import static com.CyneRex.iPuzzle.iPuzzleTest.open;
import static com.CyneRex.iPuzzle.iPuzzleTest.startMenu;
import static com.CyneRex.iPuzzle.iPuzzleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Play, Casual, My Photo, Hint, Game Over and Best times, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    /** The gallery's answer to ACTION_PICK: the DATA column of each image Uri holds its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so pick can set it before Robolectric creates the provider. It stays set for
         * later queries until pick is called again.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // With no file (path null) it has no DATA column, as a cloud photos app.
            MatrixCursor cursor = new MatrixCursor(path == null ? new String[] {"_id"} : projection);
            // The row always holds the one value path. With only the _id column, a null path
            // becomes a single null id, so no file can be read.
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PNG image, whatever it names.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the main thread's tasks for that many seconds, one second at a time. */
    static void idle(int seconds) {
        // The first idle runs tasks already due. Each idleFor moves the looper clock on by one
        // second, so delayed work such as the next picture fires in order. idle(0) only runs due
        // tasks and moves no time.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static int tile(Activity game, int position) {
        // The view at position 4 with tag 1004 means that tile is home. parseInt fails if a tag is
        // not a number.
        return Integer.parseInt(game.findViewById(1000 + position).getTag().toString());
    }

    static void tap(Activity game, int position) {
        game.findViewById(1000 + position).performClick();
    }

    /** Taps pairs until every tile is home, the last swap solving the grid. */
    static void solve(Activity game, int tiles) {
        for (int i = 0; i < tiles; i++) {
            // Fills positions in order. place finds the tile at a later position, since earlier
            // ones already hold their own tiles, so no placed tile is moved again.
            place(game, 1000 + i, i);
        }
    }

    /** A picture of the screen's size. */
    static String writePicture() throws Exception {
        // Overwrites the same cache file on every call with a blank ARGB bitmap the size of the
        // display, saved as PNG.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Select Image, answered by the gallery with the picture at that path. */
    static void pick(GameLayoutCustom chooser, String path) {
        chooser.findViewById(R.id.btnSelectImage).performClick();
        // Select Image must start ACTION_PICK on the external images Uri for a result. Gallery is
        // then registered under the media authority, and the screen receives a content Uri that it
        // will query for the file.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Gallery.path = path;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** My Photo from the menu, a picture picked in the gallery, and a size: the custom game. */
    static GameViewCustom startCustomGame(String path) {
        GameLayoutCustom chooser = open(startMenu(), R.id.btnMyPhoto, GameLayoutCustom.class);
        pick(chooser, path);
        // The 3x3 button opens the custom game with the picked file.
        return open(chooser, R.id.btn3x3, GameViewCustom.class);
    }

    static Intent finishedGame(Activity game, String type) {
        // The game must have started Game Over with the expected type and be finishing. The intent
        // is returned so callers can check more extras.
        Intent over = shadowOf(game).getNextStartedActivity();
        assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
        assertEquals(type, over.getStringExtra("GAME_TYPE"));
        assertTrue(game.isFinishing());
        return over;
    }

    /** In Arabic, whose own digits a score can't be read from, the clock still gives the score. */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void playSolvesEveryPictureThenEndsTheGame() throws Exception {
        GameLayout sizes = open(startMenu(), R.id.btnPlay, GameLayout.class);
        GameView game = open(sizes, R.id.btn3x3, GameView.class);
        // Choosing a size finishes the size screen.
        assertTrue(sizes.isFinishing());
        assertEquals("1", text(game, R.id.tvLevel));
        assertEquals("00:00", text(game, R.id.tvTime));
        // Before the shuffle every tile is home and takes no taps.
        for (int i = 0; i < 9; i++) {
            assertEquals(1000 + i, tile(game, i));
            assertFalse(game.findViewById(1000 + i).hasOnClickListeners());
        }
        // The sleep lets real time pass. idle(0) moves no looper time, so the 00:01 shown must
        // come from the elapsed real time.
        Thread.sleep(1500);
        idle(0);
        assertEquals("00:01", text(game, R.id.tvTime));

        idle(3);
        // Three seconds later the tiles take taps. Solving shows Well Done, and the next picture,
        // level 2, follows after further idling.
        assertTrue(game.findViewById(1000).hasOnClickListeners());
        solve(game, 9);
        assertEquals("Well Done", ShadowToast.getTextOfLatestToast());
        idle(3);
        assertEquals("2", text(game, R.id.tvLevel));
        idle(3);
        solve(game, 9);
        idle(6);
        assertEquals("3", text(game, R.id.tvLevel));
        solve(game, 9);

        // Game Over gets PLAY_NORMAL after the third picture.
        Intent over = finishedGame(game, "PLAY_NORMAL");
        assertEquals("3x3", over.getStringExtra("GAME_LAYOUT"));
        // The score is the clock text read as a float with the colon as decimal point; for
        // example, 00:07 gives 0.07.
        assertEquals(Float.parseFloat(text(game, R.id.tvTime).replace(":", ".")),
                over.getFloatExtra("GAME_SCORE", -1), 0);
    }

    @Test
    public void solvedOnlyWhenEveryTileIsHome() {
        for (Class<? extends Activity> mode : List.of(GameView.class, GameViewCasual.class)) {
            ShadowToast.reset();
            // Built with only the layout extra: no picture path and no game type.
            Activity game = Robolectric.buildActivity(mode, new Intent().putExtra("GAME_LAYOUT", "3x3")).setup().get();
            idle(3);
            // Every tile home but the first two, which hold each other's places.
            place(game, 1001, 0);
            place(game, 1000, 1);
            for (int i = 2; i < 9; i++) {
                place(game, 1000 + i, i);
            }
            // Tapping the same tile twice swaps nothing.
            tap(game, 4);
            tap(game, 4);
            assertEquals(1004, tile(game, 4));
            // Six seconds pass with two tiles still swapped, and the level stays 1 with no toast.
            idle(6);
            assertEquals("1", text(game, R.id.tvLevel));
            assertNull(ShadowToast.getTextOfLatestToast());

            // Tapping position 1 then 0 swaps the last pair and solves the grid.
            tap(game, 1);
            tap(game, 0);
            assertEquals("Well Done", ShadowToast.getTextOfLatestToast());
            // The solved grid takes no more taps while the next picture waits.
            tap(game, 4);
            tap(game, 4);
            // Those taps neither finish the screen nor skip the wait; level 2 still comes after
            // three seconds.
            assertFalse(game.isFinishing());
            idle(3);
            assertEquals("2", text(game, R.id.tvLevel));
        }
    }

    static void place(Activity game, int tag, int position) {
        // Scans from position 0 for the tag. If the tag is absent the scan runs past the grid,
        // findViewById gives null, and tile throws.
        int j = 0;
        while (tile(game, j) != tag) {
            j++;
        }
        // Skipped when the tile is already home, so no same-tile double tap is made. Otherwise
        // position, then j, is tapped to swap them.
        if (j != position) {
            tap(game, position);
            tap(game, j);
        }
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void casualSkipsToTheNextPictureAndEndsOnTheLast() throws Exception {
        iPuzzle menu = startMenu();
        GameLayout sizes = open(menu, R.id.btnCasual, GameLayout.class);
        // Back finishes the size screen without starting a game.
        sizes.findViewById(R.id.btnBack).performClick();
        assertTrue(sizes.isFinishing());
        sizes = open(menu, R.id.btnCasual, GameLayout.class);
        GameViewCasual game = open(sizes, R.id.btn4x4, GameViewCasual.class);
        idle(3);
        game.findViewById(R.id.btnSkip).performClick();
        // Skip shows the loading toast, and level 2 appears three seconds later.
        assertEquals("Loading Next Picture", ShadowToast.getTextOfLatestToast());
        // A second Skip while that picture loads counts for nothing.
        game.findViewById(R.id.btnSkip).performClick();
        assertFalse(game.isFinishing());
        idle(3);
        assertEquals("2", text(game, R.id.tvLevel));
        // Real time passes before solving, so the score checked at the end can be above zero.
        Thread.sleep(1100);
        idle(3);
        solve(game, 16);
        Intent over = finishedGame(game, "PLAY_CASUAL");
        assertEquals("4x4", over.getStringExtra("GAME_LAYOUT"));
        assertTrue(over.getFloatExtra("GAME_SCORE", 0) > 0);
    }

    @Test
    public void everyTileOfTheShuffledBoardFitsTheWidthAndScrollsIntoView() {
        GameLayout sizes = open(startMenu(), R.id.btnCasual, GameLayout.class);
        // A 7x7 casual game, which has 49 tiles.
        GameViewCasual game = open(sizes, R.id.btn7x7, GameViewCasual.class);
        idle(3);
        // The ScrollView is the parent of GameLayout, and each tile's parent is its row.
        ScrollView board = (ScrollView) game.findViewById(R.id.GameLayout).getParent();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < 49; i++) {
            View tile = game.findViewById(1000 + i);
            assertTrue(tile.hasOnClickListeners());
            // Scrolls so the tile's row starts at the top. The tile must then lie within the
            // screen width and be shown whole with a nonzero height.
            board.scrollTo(0, ((View) tile.getParent()).getTop());
            int[] at = new int[2];
            tile.getLocationOnScreen(at);
            assertTrue("tile " + i, at[0] >= 0 && at[0] + tile.getWidth() <= width);
            Rect shown = new Rect();
            assertTrue("tile " + i, tile.getGlobalVisibleRect(shown) && tile.getHeight() > 0
                    && shown.width() == tile.getWidth() && shown.height() == tile.getHeight());
        }
        // The clock and Skip must stay shown after scrolling to the last row.
        assertTrue(game.findViewById(R.id.tvTime).isShown());
        assertTrue(game.findViewById(R.id.btnSkip).isShown());
    }

    @Test
    public void gridsOfMoreColumnsThanRowsAreCutWithinThePicture() throws Exception {
        // Here 3x4 is read as 3 rows by 4 columns. All three screens must cut tiles within the
        // picture.
        Intent size = new Intent().putExtra("GAME_LAYOUT", "3x4").putExtra("IMG_PATH", writePicture());
        Activity[] games = {
            Robolectric.buildActivity(GameView.class, size).setup().get(),
            Robolectric.buildActivity(GameViewCasual.class, size).setup().get(),
            Robolectric.buildActivity(GameViewCustom.class, size).setup().get(),
        };
        DisplayMetrics screen = games[0].getResources().getDisplayMetrics();
        for (Activity game : games) {
            // View id 1011 is position 11, the last of 12 tiles. It must measure width/4 by
            // height/3; on a 320 by 470 screen that is 80 by 156.
            Bitmap last = ((BitmapDrawable) game.findViewById(1011).getBackground()).getBitmap();
            assertEquals(screen.widthPixels / 4, last.getWidth());
            assertEquals(screen.heightPixels / 3, last.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void myPhotoNeedsAPictureThenCutsThePickedFile() throws Exception {
        GameLayoutCustom chooser = open(startMenu(), R.id.btnMyPhoto, GameLayoutCustom.class);
        chooser.findViewById(R.id.btn5x5).performClick();
        // Tapping a size before any pick shows the please-select toast.
        assertEquals("Please select a picture", ShadowToast.getTextOfLatestToast());
        // A picture that the gallery keeps no file for counts as none.
        pick(chooser, null);
        chooser.findViewById(R.id.btn5x5).performClick();
        // A second toast means a pick with no file still counts as no picture.
        assertEquals(2, ShadowToast.shownToastCount());
        chooser.findViewById(R.id.btnBack).performClick();
        assertTrue(chooser.isFinishing());

        String path = writePicture();
        GameViewCustom game = startCustomGame(path);
        // The custom game shows Custom in place of a level number.
        assertEquals("Custom", text(game, R.id.tvLevel));
        Thread.sleep(1100);
        idle(3);
        solve(game, 9);
        Intent over = finishedGame(game, "PLAY_CUSTOM");
        // Game Over receives the picked path, so Play Again can reuse the same picture.
        assertEquals(path, over.getStringExtra("IMG_PATH"));
        assertTrue(over.getFloatExtra("GAME_SCORE", 0) > 0);
    }

    /** Pictures of the screen's size: the hint keeps the picture that the tiles were cut from. */
    @Test
    @Config(qualifiers = "w210dp-h210dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hintShowsTheWholePictureInEachGame() throws Exception {
        // The small screen qualifier and native graphics produce real bitmaps. Each game's hint
        // dialog must show a bitmap that is not recycled, and tapping it closes the dialog.
        Intent size = new Intent().putExtra("GAME_LAYOUT", "3x3");
        Activity[] games = {
            Robolectric.buildActivity(GameView.class, size).setup().get(),
            Robolectric.buildActivity(GameViewCasual.class, size).setup().get(),
            startCustomGame(writePicture()),
        };
        for (Activity game : games) {
            game.findViewById(R.id.btnHint).performClick();
            Dialog hint = ShadowDialog.getLatestDialog();
            assertTrue(hint.isShowing());
            View picture = hint.findViewById(R.id.btnOriginalImg);
            Bitmap shown = ((BitmapDrawable) picture.getBackground()).getBitmap();
            assertNotNull(shown);
            assertFalse(shown.isRecycled());
            picture.performClick();
            assertFalse(hint.isShowing());
        }
    }

    static GameOver gameOver(String type, float score, String result) {
        // Builds Game Over directly with a 4x4 layout and a fixed picture path. GAME_RESULT
        // carries the message the screen may show.
        Intent over = new Intent().putExtra("GAME_LAYOUT", "4x4").putExtra("GAME_TYPE", type)
                .putExtra("GAME_SCORE", score).putExtra("GAME_RESULT", result).putExtra("IMG_PATH", "/p.png");
        return Robolectric.buildActivity(GameOver.class, over).setup().get();
    }

    static float best(String size) {
        // The best time for each size is stored as a float under Score plus the size, and reads 0
        // when unset.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GameSettings", Context.MODE_PRIVATE)
                .getFloat("Score" + size, 0);
    }

    @Test
    public void gameOverButtonsLeadOnAsTheModeAsks() {
        GameOver normal = gameOver("PLAY_NORMAL", 1.05f, "");
        // 1.05f is shown as 1.05 mins. Play mode hides Play New Image, and Play Again reopens
        // GameView with the same layout and finishes Game Over.
        assertEquals("Time Taken : 1.05 mins", text(normal, R.id.tvScore));
        assertEquals(View.GONE, normal.findViewById(R.id.btnPlayNewImg).getVisibility());
        GameView again = open(normal, R.id.btnPlayAgain, GameView.class);
        assertEquals("4x4", again.getIntent().getStringExtra("GAME_LAYOUT"));
        assertTrue(normal.isFinishing());

        GameOver custom = gameOver("PLAY_CUSTOM", 0.3f, "");
        // Custom mode replays GameViewCustom with the same picture, and Play New Image opens the
        // picture chooser.
        custom.findViewById(R.id.btnPlayAgain).performClick();
        Intent replay = shadowOf(custom).getNextStartedActivity();
        assertEquals(GameViewCustom.class.getName(), replay.getComponent().getClassName());
        assertEquals("/p.png", replay.getStringExtra("IMG_PATH"));
        open(custom, R.id.btnPlayNewImg, GameLayoutCustom.class);

        GameOver casual = gameOver("PLAY_CASUAL", 0.3f, "");
        casual.findViewById(R.id.btnPlayAgain).performClick();
        assertEquals(GameViewCasual.class.getName(),
                shadowOf(casual).getNextStartedActivity().getComponent().getClassName());
        // A fresh Game Over is built for each later route, because Main Menu and Back each finish
        // it.
        casual = gameOver("PLAY_CASUAL", 0.3f, "");
        open(casual, R.id.btnBestScore, Score.class);
        casual.findViewById(R.id.btnMainMenu).performClick();
        assertTrue(casual.isFinishing());
        GameOver back = gameOver("PLAY_CASUAL", 0.3f, "");
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void playKeepsTheLowestTimePerSize() {
        // The first 4x4 result is stored as 3.5 and shows its given message.
        assertEquals("First", text(gameOver("PLAY_NORMAL", 3.5f, "First"), R.id.tvMsg));
        assertEquals(3.5f, best("4x4"), 0);
        // A faster 2.0 replaces the stored time and shows the new-best message. A slower 4.0 shows
        // its own message and keeps 2.0. A casual game never changes the best time.
        assertEquals("Well Done, New Best Time!", text(gameOver("PLAY_NORMAL", 2.0f, "Faster"), R.id.tvMsg));
        assertEquals(2.0f, best("4x4"), 0);
        assertEquals("Slower", text(gameOver("PLAY_NORMAL", 4.0f, "Slower"), R.id.tvMsg));
        assertEquals(2.0f, best("4x4"), 0);
        gameOver("PLAY_CASUAL", 1.0f, "");
        assertEquals(2.0f, best("4x4"), 0);
    }

    @Test
    public void bestTimesShowAsMinutesAndSeconds() {
        // Stored floats are read as minutes.seconds, so 2.35 shows 02:35 and 12.07 shows 12:07.
        // The unset 3x3 shows 00:00, and Ok finishes the screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("GameSettings", Context.MODE_PRIVATE)
                .edit().putFloat("Score4x4", 2.35f).putFloat("Score7x7", 12.07f).commit();
        Score score = open(startMenu(), R.id.btnScore, Score.class);
        assertEquals("00:00", text(score, R.id.tv3x3));
        assertEquals("02:35", text(score, R.id.tv4x4));
        assertEquals("12:07", text(score, R.id.tv7x7));
        score.findViewById(R.id.btnOk).performClick();
        assertTrue(score.isFinishing());
    }
}
