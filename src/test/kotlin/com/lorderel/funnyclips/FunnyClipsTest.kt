/*
 * Robolectric tests that walk the app from splash to category grid to clip list, reading the
 * database tree from a JSON file in a temporary folder that the firebase.database system property
 * names. splash(), grid() and clips() chain: each builds the next activity from the intent the
 * previous one started, after advancing the main looper's clock where the splash's work waits on
 * it. Static state carries over between tests: MainActivity.AD_COUNT is reset before each one, and
 * adsShown wraps the InterstitialAdSingleton's listener to count shown ads, so it needs the
 * singleton to exist first.
 */
package com.lorderel.funnyclips

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.lorderel.funnyclips.Activities.MainActivity
import com.lorderel.funnyclips.Activities.ShowDataActivity
import com.lorderel.funnyclips.ads.InterstitialAdSingleton
import com.lorderel.funnyclips.models.firebase_model.YoutubeData

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FunnyClipsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * idleFor advances the looper's clock and runs what was posted, including the database's
     * answer and the splash's delayed step.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun clip(title: String) =
        """{"date":"$title date","description":"$title text","image":"/none/$title.jpg","title":"$title","url":"https://example.com/$title"}"""

    @Before
    fun writeDatabase() {
        // AD_COUNT is reached through the class and so outlives each test; resetting it makes the
        // interstitial counting start from zero.
        MainActivity.AD_COUNT = 0
        val file = folder.newFile("database.json")
        // Keys 10 and 2 check numeric ordering: by value 2 precedes 10, so Pets comes before
        // Pranks, whereas text order would put 10 first.
        file.writeText("""{"Video":{"10":{"name":"Pranks","list":{"0":${clip("spider")}}},
            "2":{"name":"Pets","list":{"0":${clip("cat")},"1":${clip("dog")}}}}}""")
        // The property is read only when the database answers, so each test, and each loop pass in
        // failedReadToastsAndTheSplashStays, can point at its own file.
        System.setProperty("firebase.database", file.path)
    }

    /**
     * After setup() the database read and the splash's delay are only queued; nothing happens
     * until the looper is idled.
     */
    private fun splash() = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    private fun grid(): MainActivity {
        val splash = splash()
        // Five seconds covers both the posted database answer and the splash's delay before it
        // starts MainActivity.
        looper.idleFor(Duration.ofSeconds(5))
        // nextStartedActivity takes the splash's recorded intent, which carries the "data" extra
        // the grid needs.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    private fun clips(grid: MainActivity, position: Int): ShowDataActivity {
        // getChildAt indexes laid-out rows, so with this data position 0 is Pets and 1 is Pranks.
        grid.findViewById<RecyclerView>(R.id.recyclerviewMain).getChildAt(position).performClick()
        return Robolectric.buildActivity(ShowDataActivity::class.java, shadowOf(grid).nextStartedActivity).setup().get()
    }

    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Clicks a view in the most recently opened dialog, such as the rate dialog's buttons.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * Each close raises the count before the original handler reloads the ad; the ads library's
     * show() here calls onAdClosed at once, so closes equal shows, and the array lets the caller
     * read the count later.
     */
    private fun adsShown(): IntArray {
        val shown = IntArray(1)
        val ad = InterstitialAdSingleton.getInstance()
        val closed = ad.adListener
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                shown[0]++
                closed?.onAdClosed()
            }
        }
        return shown
    }

    @Test
    fun splashOpensTheGridOnceDataAndDelayAreIn() {
        // Taken through destroy before its delay runs out; its pending work must still start
        // nothing, checked last.
        val left = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().pause().stop().destroy().get()
        val splash = splash()
        val shown = adsShown()
        // At four seconds the data has arrived but the delay has not ended, so nothing is started
        // yet.
        looper.idleFor(Duration.ofSeconds(4))
        assertNull(shadowOf(splash).nextStartedActivity)
        looper.idleFor(Duration.ofSeconds(1))
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val data = (intent.getSerializableExtra("data") as YoutubeData).videos
        assertEquals(listOf("Pets", "Pranks"), data.map { it.name })
        assertEquals(listOf("cat", "dog"), data[0].videos.map { it.title })
        assertEquals("https://example.com/cat", data[0].videos[0].url)
        assertTrue(splash.isFinishing)
        // One show across both splashes, so the destroyed one showed none.
        assertEquals(1, shown[0])
        assertNull(shadowOf(left).nextStartedActivity)
    }

    @Test
    fun failedReadToastsAndTheSplashStays() {
        // null means no file at all (created, then deleted); the other case is a file that is not
        // JSON; both end in onCancelled.
        for (content in listOf(null, "not json")) {
            val file = folder.newFile()
            if (content == null) file.delete() else file.writeText(content)
            System.setProperty("firebase.database", file.path)
            val splash = splash()
            looper.idleFor(Duration.ofSeconds(5))
            assertEquals("Data not Loaded...", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(splash).nextStartedActivity)
            assertFalse(splash.isFinishing)
        }
    }

    @Test
    fun gridShowsOneTilePerCategoryInTwoColumns() {
        val list = grid().findViewById<RecyclerView>(R.id.recyclerviewMain)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Pets", "Pranks"), texts(list, R.id.txtView_title))
    }

    @Test
    fun tileOpensItsCategorysClips() {
        val clips = clips(grid(), 1)
        assertEquals("Pranks", clips.findViewById<TextView>(R.id.textviewToolbar).text)
        val list = clips.findViewById<RecyclerView>(R.id.recyclerDetails)
        assertEquals(listOf("spider"), texts(list, R.id.titleText))
        assertEquals(listOf("spider text"), texts(list, R.id.description))
        assertEquals(listOf("spider date"), texts(list, R.id.dateTime))
        val image = list.getChildAt(0).findViewById<View>(R.id.itemImage)
        // A Glide tag on the view shows an image load was started, even though /none/spider.jpg
        // does not exist.
        assertNotNull(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
    }

    @Test
    fun clipRowViewsItsUrlAndDoesNothingWithoutAnApp() {
        val clips = clips(grid(), 0)
        // Child 1 of the Pets list is dog, the clip under key 1.
        val row = clips.findViewById<RecyclerView>(R.id.recyclerDetails).getChildAt(1)
        row.performClick()
        val intent = shadowOf(clips).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/dog", intent.dataString)
        // checkActivities(true) makes startActivity throw when nothing resolves the intent; the
        // second click must then start nothing and leave the screen open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        row.performClick()
        assertNull(shadowOf(clips).nextStartedActivity)
        assertFalse(clips.isFinishing)
    }

    @Test
    fun backArrowClosesTheClipsOnly() {
        val grid = grid()
        val clips = clips(grid, 0)
        clips.findViewById<View>(R.id.backArrow).performClick()
        assertTrue(clips.isFinishing)
        assertFalse(grid.isFinishing)
    }

    @Test
    fun rateDialogOpensTheStoreOrSaysThereIsNone() {
        val grid = grid()
        grid.findViewById<View>(R.id.rateUs).performClick()
        click(R.id.dialogRateBtn)
        assertEquals("market://details?id=com.lorderel.funnyclips", shadowOf(grid).nextStartedActivity.dataString)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // With no store app resolvable, the same button toasts instead; the expected text keeps
        // its leading space.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        grid.findViewById<View>(R.id.rateUs).performClick()
        click(R.id.dialogRateBtn)
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast())

        grid.findViewById<View>(R.id.rateUs).performClick()
        click(R.id.dialogCross)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(grid.isFinishing)
    }

    @Test
    fun shareSendsTheStoreLinkAndWaitsFiveSeconds() {
        val grid = grid()
        val share = grid.findViewById<View>(R.id.shareUs)
        share.performClick()
        val intent = shadowOf(grid).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        // Only the suffix is checked, so whatever host precedes /store/apps is accepted.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/store/apps/details?id=com.lorderel.funnyclips"))
        // The button stays disabled until five seconds pass.
        assertFalse(share.isEnabled)
        looper.idleFor(Duration.ofSeconds(5))
        assertTrue(share.isEnabled)
    }

    @Test
    fun backOnTheGridAsksBeforeExit() {
        val grid = grid()
        // Back opens the rate dialog rather than finishing: its rate button opens the store, its
        // cross finishes the grid.
        grid.onBackPressed()
        assertFalse(grid.isFinishing)
        click(R.id.dialogRateBtn)
        assertEquals("market://details?id=com.lorderel.funnyclips", shadowOf(grid).nextStartedActivity.dataString)
        grid.onBackPressed()
        click(R.id.dialogCross)
        assertTrue(grid.isFinishing)
    }

    @Test
    fun bannerAdsFillTheScreensWidth() {
        val grid = grid()
        for (screen in listOf(grid, clips(grid, 0))) {
            val ad = screen.findViewById<FrameLayout>(R.id.adContainerView).getChildAt(0) as AdView
            assertEquals(screen.getString(R.string.admob_id), ad.adUnitId)
            val metrics = screen.resources.displayMetrics
            // The ads library's AdSize here keeps the dp width asked for, so this matches
            // AdaptiveAds' width formula.
            assertEquals((metrics.widthPixels / metrics.density).toInt(), ad.adSize!!.width)
        }
    }

    @Test
    fun interstitialShowsOnEverySecondClipsScreen() {
        val grid = grid()
        val shown = adsShown()
        clips(grid, 0)
        assertEquals(0, shown[0])
        clips(grid, 0)
        assertEquals(1, shown[0])
        clips(grid, 0)
        assertEquals(1, shown[0])
        clips(grid, 0)
        assertEquals(2, shown[0])
    }
}
