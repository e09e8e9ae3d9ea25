/*
 * Builds a status picture on rel_main from a background, text, drawings, emoji and stickers, then
 * combines it with a chosen, trimmed audio track into an MP4 video. A bottom bar shows one tool
 * panel at a time or opens the audio picker. The picked audio goes to MP3CutterActivity, and its
 * returned path is kept in finalAudioPath. Pressing done renders rel_main to a PNG in a background
 * task and asks for confirmation. An ffmpeg command then loops that PNG over the audio, and
 * FinalActivity opens with the video path. All view fields are lateinit and are filled in
 * onCreate, so no listener may run before setup has finished.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetix.audio.statusmaker.st.adapter.ColorListAdapter
import com.ixdetix.audio.statusmaker.st.adapter.EmojiListAdapter
import com.ixdetix.audio.statusmaker.st.adapter.FontListAdapter
import com.ixdetix.audio.statusmaker.st.adapter.StickerListAdapter
import com.ixdetix.audio.statusmaker.st.drawview.DrawView
import com.ixdetix.audio.statusmaker.st.filter.SpacesItemDecoration
import com.ixdetix.audio.statusmaker.st.filter.ThumbnailsAdapter
import com.ixdetix.audio.statusmaker.st.util.ItemSticker
import com.ixdetix.audio.statusmaker.st.util.RecyclerItemClickListener
import com.appizona.yehiahd.fastsave.FastSave
import com.divyanshu.colorseekbar.ColorSeekBar
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.iammert.library.readablebottombar.ReadableBottomBar
import com.irozon.alertview.AlertActionStyle
import com.irozon.alertview.AlertStyle
import com.irozon.alertview.AlertView
import com.irozon.alertview.objects.AlertAction
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.thekhaeng.pushdownanim.PushDownAnim
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.FileUtils
import com.zomato.photofilters.utils.ThumbnailItem

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler
import nl.bravobit.ffmpeg.FFmpeg

/**
 * Keeps the editing state in fields: the text sticker being styled, the shadow and brush values,
 * the audio paths, the cropped background bitmap and the output paths. The sticker view and the
 * activity live in companion fields instead, so they outlive any single instance. Only the two
 * companion lists are reset, in onDestroy.
 */
class EditActivityKotlin : AppCompatActivity() {

    private val TAG = EditActivityKotlin::class.java.simpleName

    /**
     * Request code for the camera result. onActivityResult tests the codes 0, 1, 5 and 6 and
     * UCrop.REQUEST_CROP in turn, so these values must stay distinct from each other and from the
     * crop code.
     */
    val REQUEST_IMAGE_CAPTURE = 0
    internal lateinit var slideDownAnim: Animation
    /**
     * Played when a tool panel goes from GONE to VISIBLE, so selecting the same tab again does not
     * replay it.
     */
    internal lateinit var slideUpAnim: Animation
    internal lateinit var imageLoader: ImageLoader
    /**
     * Used only by displayImage in setResultOk. Memory and disk caching are off, EXIF orientation
     * is applied and pixels are decoded as RGB_565.
     */
    internal lateinit var image_loader_options: DisplayImageOptions

    internal lateinit var img_camera: ImageView
    internal lateinit var img_gallery: ImageView
    internal lateinit var img_color: ImageView
    internal lateinit var img_back: ImageView
    internal lateinit var img_done: ImageView
    internal lateinit var img_background: ImageView
    internal lateinit var rel_main: RelativeLayout
    internal lateinit var bottomBar: ReadableBottomBar

    /**
     * Filled from the "fonts" asset folder in InitTextLayout, and the same array goes to
     * FontListAdapter. A tapped position therefore indexes the file name that the adapter shows
     * there. If listing fails, the array stays empty.
     */
    internal var fontList: Array<String>? = emptyArray()
    /**
     * Twenty hex strings read by Color.parseColor. The same array is handed to ColorListAdapter,
     * so a tapped position maps to the colour shown at that position.
     */
    internal var colorList: Array<String>? = arrayOf("#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b", "#FFFFFF")

    internal lateinit var recycler_view_font: RecyclerView
    internal lateinit var recycler_view_text_color: RecyclerView

    internal lateinit var lay_text: LinearLayout
    internal lateinit var img_add_text: ImageView
    internal lateinit var img_text_font: ImageView
    internal lateinit var img_text_color: ImageView
    internal lateinit var img_text_shadow: ImageView

    internal lateinit var lay_text_font: LinearLayout
    internal lateinit var img_close_font: ImageView

    internal lateinit var lay_shadow: LinearLayout
    internal lateinit var img_close_shadow: ImageView
    internal lateinit var seek_radius: SeekBar
    internal lateinit var seek_x: SeekBar
    internal lateinit var seek_y: SeekBar
    internal lateinit var seek_color: ColorSeekBar
    /**
     * Shadow values shared by the four shadow controls. Each control passes radius, x and y
     * together on every change, so a change to one slider keeps the current values of the others.
     * The radius starts at 10 and is copied into seek_radius before its listener is attached.
     */
    internal var radius = 10
    internal var x = 0
    internal var y = 0

    internal lateinit var lay_text_color: LinearLayout
    internal lateinit var img_close_text_color: ImageView

    internal lateinit var draw_view: DrawView
    internal lateinit var lay_draw_tool: LinearLayout
    internal lateinit var lay_brush_opacity: LinearLayout
    internal lateinit var lay_brush_size: LinearLayout
    internal lateinit var image_draw_eraser: ImageView
    internal lateinit var image_draw_width: ImageView
    internal lateinit var image_draw_color: ImageView
    internal lateinit var image_draw_opacity: ImageView
    internal lateinit var image_draw_undo: ImageView
    internal lateinit var image_draw_redo: ImageView
    internal lateinit var img_close_size: ImageView
    internal lateinit var img_done_size: ImageView
    internal lateinit var img_close_opacity: ImageView
    internal lateinit var img_done_opacity: ImageView
    internal lateinit var seekBar_width: SeekBar
    internal lateinit var seekBar_opacity: SeekBar
    /**
     * The seek-bar listeners write brush_opacity and brush_size on every progress change, whether
     * or not the user made it. Nothing in this class passes them to draw_view.
     */
    var brush_opacity = 100
    var prev_brush_opacity = 100
    var brush_size = 8
    var prev_brush_size = 100

    /**
     * Set in onStickerAdded to the newly added sticker when it is a TextSticker, and to null for
     * any other kind. The font, colour and shadow controls act only on this sticker. Clicking a
     * different sticker does not change it.
     */
    internal var current_textsticker: TextSticker? = null

    internal lateinit var lay_emoji_sticker: LinearLayout
    internal lateinit var recycler_view_emoji: RecyclerView
    /**
     * File names from the "Emoji" asset folder. Each one is both the adapter's item and the path
     * suffix opened on a tap.
     */
    internal var emojiList: Array<String>? = emptyArray()

    internal lateinit var lay_all_sticker: LinearLayout
    internal lateinit var recycler_view_sticker: RecyclerView
    /**
     * File names from the "Sticker" asset folder, indexed by the tapped grid position.
     */
    internal var stickerList: Array<String>? = emptyArray()

    internal lateinit var lay_background: LinearLayout

    internal lateinit var lay_image_filter: LinearLayout
    internal lateinit var recycler_view_filter: RecyclerView
    internal lateinit var mAdapter: ThumbnailsAdapter
    /**
     * Passed to ThumbnailsAdapter as its backing list, so filling this list is what changes the
     * adapter's content.
     */
    internal lateinit var thumbnailItemList: MutableList<ThumbnailItem>

    /**
     * Created in the ffmpeg onStart callback and dismissed in onFinish, so it exists only while a
     * render is running.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * True when external storage is mounted. It decides whether output goes to the storage root or
     * to app-private folders.
     */
    internal var isPresent = false
    /**
     * Folder for the rendered videos; createVideoCommand builds outputPath inside it.
     */
    internal lateinit var destination: File
    /**
     * Folder for the rendered PNGs; saveImg recreates it if it has gone missing.
     */
    internal lateinit var destinationImage: File

    val REQUEST_GALLERY_IMAGE = 1
    val REQUEST_AUDIO_PICK = 5
    val REQUEST_AUDIO_TRIM = 6
    /**
     * Resolved file path of the picked audio. It is opened with a file Uri for the cutter and read
     * again for album art when the trimmed result returns.
     */
    internal var selectedAudioPath: String? = null
    /**
     * The "outPath" extra returned by the cutter and used as the ffmpeg audio input. The done
     * button refuses to render while it is null.
     */
    internal var finalAudioPath: String? = null
    lateinit var fileName: String

    //crop image
    internal var originalImage: Bitmap? = null
    /**
     * False, so cropImage does not force the 16:9 ratio below.
     */
    private var lockAspectRatio = false
    /**
     * Its setter is private and this class never sets it, so the 1000×1000 limit is not applied to
     * crops.
     */
    var setBitmapMaxWidthHeight = false
        private set
    private val ASPECT_RATIO_X = 16
    val ASPECT_RATIO_Y = 9
    val bitmapMaxWidth = 1000
    val bitmapMaxHeight = 1000
    /**
     * Passed as the crop compression quality and as the quality argument of the PNG save.
     */
    private val IMAGE_COMPRESSION = 80

    /**
     * First set to the cropped background's path in setResultOk, then overwritten by saveImg with
     * the rendered PNG. ffmpeg reads it as the image input, so the render must finish before
     * createVideoCommand runs.
     */
    internal lateinit var savedImagePath: String

    /**
     * lateinit, and assigned only in createVideoCommand. BackScreen's non-back branch reads it, so
     * that branch may run only after a render has started.
     */
    internal lateinit var outputPath: String

    internal var admob_interstitial: InterstitialAd? = null
    internal lateinit var interstitial_adRequest: AdRequest
    /**
     * Chooses BackScreen's branch: true only finishes, false opens FinalActivity with the video.
     */
    internal var IsBack = false

    /**
     * The whole setup runs inside one try. An exception at any step skips the remaining steps and
     * is discarded, leaving later lateinit fields unassigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_edit)
            // Stores this instance in the companion's static field.
            activity = this
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            isPresent = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            if (isPresent) {
                // The folders are named from string resources and sit directly under the external
                // storage root. They are created once here if absent.
                destination = File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name))
                destinationImage = File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.image_folder))

                if (!destination.exists()) {
                    destination.mkdirs()
                }
                if (!destinationImage.exists()) {
                    destinationImage.mkdirs()
                }
            } else {
                // getDir creates these folders inside app-private storage when they are missing.
                destination = getDir(getString(R.string.app_name), Context.MODE_PRIVATE)
                destinationImage = getDir(getString(R.string.image_folder), Context.MODE_PRIVATE)
            }
            // Runs before the views are set up, so the ffmpeg version check starts as the screen
            // opens.
            loadFFMpegBinary()

            // The loader singleton is initialised with a default configuration. The options built
            // on the next lines are used only by displayImage.
            imageLoader = ImageLoader.getInstance()
            val config = ImageLoaderConfiguration.Builder(this).build()
            image_loader_options = DisplayImageOptions.Builder().considerExifParams(true).resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build()
            imageLoader.init(config)
            slideDownAnim = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
            slideUpAnim = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)

            img_back = findViewById(R.id.img_back)
            img_done = findViewById(R.id.img_done)
            img_background = findViewById(R.id.img_background)

            rel_main = findViewById(R.id.rel_main)
            bottomBar = findViewById(R.id.bottomBar)
            // Tab indices map as follows: 0 background, 1 audio picker, 2 text, 3 draw, 4 emoji, 5
            // stickers, 6 filters. Each tab hides every other panel first, so at most one panel is
            // visible. The panels are assigned by the Init calls below, and selection can only
            // happen after they have run.
            bottomBar.setOnItemSelectListener(object : ReadableBottomBar.ItemSelectListener {
                override fun onItemSelected(i: Int) {
                    if (i == 0) {
                        lay_text.visibility = View.GONE
                        lay_draw_tool.visibility = View.GONE
                        lay_all_sticker.visibility = View.GONE
                        lay_emoji_sticker.visibility = View.GONE
                        lay_image_filter.visibility = View.GONE
                        if (lay_background.visibility == View.GONE) {
                            lay_background.startAnimation(slideUpAnim)
                            lay_background.visibility = View.VISIBLE
                        }
                    } else if (i == 1) {
                        try {
                            lay_background.visibility = View.GONE
                            lay_text.visibility = View.GONE
                            lay_emoji_sticker.visibility = View.GONE
                            lay_all_sticker.visibility = View.GONE
                            lay_draw_tool.visibility = View.GONE
                            lay_image_filter.visibility = View.GONE
                            // The result comes back through REQUEST_AUDIO_PICK, where the Uri is
                            // turned into a file path for the cutter.
                            val intent = Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                            startActivityForResult(Intent.createChooser(intent, "Select Audio"), REQUEST_AUDIO_PICK)

                        } catch (e: Exception) {

                        }


                    } else if (i == 2) {
                        lay_background.visibility = View.GONE
                        lay_draw_tool.visibility = View.GONE
                        lay_all_sticker.visibility = View.GONE
                        lay_emoji_sticker.visibility = View.GONE
                        lay_image_filter.visibility = View.GONE
                        if (lay_text.visibility == View.GONE) {
                            lay_text.startAnimation(slideUpAnim)
                            lay_text.visibility = View.VISIBLE
                        }
                    } else if (i == 3) {
                        lay_background.visibility = View.GONE
                        lay_text.visibility = View.GONE
                        lay_emoji_sticker.visibility = View.GONE
                        lay_all_sticker.visibility = View.GONE
                        lay_image_filter.visibility = View.GONE
                        if (lay_draw_tool.visibility == View.GONE) {
                            lay_draw_tool.startAnimation(slideUpAnim)
                            lay_draw_tool.visibility = View.VISIBLE
                        }
                    } else if (i == 4) {
                        lay_background.visibility = View.GONE
                        lay_text.visibility = View.GONE
                        lay_all_sticker.visibility = View.GONE
                        lay_image_filter.visibility = View.GONE
                        lay_draw_tool.visibility = View.GONE
                        if (lay_emoji_sticker.visibility == View.GONE) {
                            lay_emoji_sticker.startAnimation(slideUpAnim)
                            lay_emoji_sticker.visibility = View.VISIBLE
                        }
                    } else if (i == 5) {
                        lay_background.visibility = View.GONE
                        lay_text.visibility = View.GONE
                        lay_emoji_sticker.visibility = View.GONE
                        lay_image_filter.visibility = View.GONE
                        lay_draw_tool.visibility = View.GONE
                        if (lay_all_sticker.visibility == View.GONE) {
                            lay_all_sticker.startAnimation(slideUpAnim)
                            lay_all_sticker.visibility = View.VISIBLE
                        }
                    } else if (i == 6) {
                        lay_background.visibility = View.GONE
                        lay_text.visibility = View.GONE
                        lay_emoji_sticker.visibility = View.GONE
                        lay_all_sticker.visibility = View.GONE
                        lay_draw_tool.visibility = View.GONE
                        // originalImage is filled asynchronously by the image loader after a crop.
                        // Until that load completes this tab only shows the toast. Thumbnails are
                        // rebuilt on every visit.
                        if (originalImage != null) {
                            prepareThumbnail(originalImage)
                            if (lay_image_filter.visibility == View.GONE) {
                                lay_image_filter.startAnimation(slideUpAnim)
                                lay_image_filter.visibility = View.VISIBLE
                            }
                        } else {
                            Toast.makeText(this@EditActivityKotlin, "Please select image for background", Toast.LENGTH_LONG).show()
                        }

                    }
                }
            })

            // Back calls finish directly, so it skips onBackPressed and leaves IsBack unchanged.
            // Done starts the render only after an audio track has been trimmed.
            PushDownAnim.setPushDownAnimTo(img_back, img_done).setScale(1, 10f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener { v ->
                if (v.id == R.id.img_back) {
                    finish()
                } else if (v.id == R.id.img_done) {
                    if (finalAudioPath != null) {
                        // A new task is created on each tap, because an AsyncTask instance can
                        // execute only once.
                        SaveImageTask().execute()
                    } else {
                        Toast.makeText(this@EditActivityKotlin, "Please select audio", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // InitDrawLayout runs first because the sticker-added listener calls draw_view.
            // InitStickerView runs before the panels whose taps add stickers.
            InitDrawLayout()
            InitStickerView()
            InitBackgroundLayout()
            InitTextLayout()
            InitEmojiLayout()
            InitStickerLayout()
            InitFilterLayout()
        } catch (e: Exception) {
            e.toString()
        }

    }

    //initialisation of sticker view
    fun InitStickerView() {
        // Written into the companion field, so any later InitStickerView call replaces the shared
        // view.
        stickerView = findViewById(R.id.sticker_view)
        // Three corner controls: delete at the top left, zoom at the bottom right and horizontal
        // flip at the top right.
        val deleteIcon = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP)
        deleteIcon.setIconEvent(DeleteIconEvent())
        val zoomIcon = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM)
        zoomIcon.setIconEvent(ZoomIconEvent())
        val flipIcon = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP)
        flipIcon.setIconEvent(FlipHorizontallyEvent())
        stickerView.icons = Arrays.asList(deleteIcon, zoomIcon, flipIcon)
        stickerView.setBackgroundColor(Color.TRANSPARENT)
        // The view starts unlocked for editing. SaveImageTask locks it while the picture is
        // captured.
        stickerView.setLocked(false)
        stickerView.setConstrained(true)
        stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {
                Log.d(TAG, "onStickerAdded")
                try {
                    // The list lives in the companion; onDestroy clears it with this screen.
                    stickerViewList.add(ItemSticker(sticker, sticker.matrix))
                    // Adds one empty entry to draw_view for every sticker added, alongside the
                    // stickerViewList entry.
                    draw_view.addEmptyValue()
                } catch (e: Exception) {
                    e.toString()
                }
                try {
                    // A non-text sticker makes the cast throw, which sets the selection to null.
                    // For example, adding an emoji after a text sticker means the font and colour
                    // taps no longer affect that text.
                    current_textsticker = sticker as TextSticker
                } catch (e: Exception) {
                    current_textsticker = null
                    e.toString()
                }

            }

            override fun onStickerClicked(sticker: Sticker) {
                // Clicking a text sticker calls replace with the same sticker and redraws.
                // current_textsticker is left as it was.
                if (sticker is TextSticker) {
                    stickerView.replace(sticker)
                    stickerView.invalidate()
                }
                Log.d(TAG, "onStickerClicked")
            }

            override fun onStickerDeleted(sticker: Sticker) {
                Log.d(TAG, "onStickerDeleted")
            }

            override fun onStickerDragFinished(sticker: Sticker) {
                Log.d(TAG, "onStickerDragFinished")
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
                Log.d(TAG, "onStickerTouchedDown")
            }

            override fun onStickerZoomFinished(sticker: Sticker) {
                Log.d(TAG, "onStickerZoomFinished")
            }

            override fun onStickerFlipped(sticker: Sticker) {
                Log.d(TAG, "onStickerFlipped")
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click")
            }
        })

    }

    //initialisation of background layout
    fun InitBackgroundLayout() {
        //Initialisation
        lay_background = findViewById(R.id.lay_background)
        img_camera = findViewById(R.id.img_camera)
        img_gallery = findViewById(R.id.img_gallery)
        img_color = findViewById(R.id.img_color)


        // All three background buttons share one BackgroundLayoutClickListener, which receives
        // this activity.
        PushDownAnim.setPushDownAnimTo(img_camera, img_gallery, img_color).setScale(1, 10f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(BackgroundLayoutClickListener(this))
    }

    //initialisation of text
    fun InitTextLayout() {

        lay_text = findViewById(R.id.lay_text)
        img_add_text = findViewById(R.id.img_add_text)
        img_text_font = findViewById(R.id.img_text_font)
        img_text_color = findViewById(R.id.img_text_color)
        img_text_shadow = findViewById(R.id.img_text_shadow)

        lay_text_font = findViewById(R.id.lay_text_font)
        img_close_font = findViewById(R.id.img_close_font)
        recycler_view_font = findViewById(R.id.recycler_view_font)
        recycler_view_font.hasFixedSize()
        recycler_view_font.layoutManager = LinearLayoutManager(this@EditActivityKotlin, LinearLayoutManager.HORIZONTAL, false)
        // The listener is attached before fontList is filled below. Taps can only arrive after
        // that, so the position always indexes the listed names.
        recycler_view_font.addOnItemTouchListener(RecyclerItemClickListener(this@EditActivityKotlin, recycler_view_font, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                try {
                    // Loads "fonts/<name>" from assets on every tap. A file that cannot be loaded
                    // throws, and the catch below discards the error without a message.
                    val typeface = Typeface.createFromAsset(assets, "fonts/" + fontList!![position])
                    if (current_textsticker != null) {
                        current_textsticker!!.setTypeface(typeface)
                        stickerView.invalidate()
                    } else {
                        Toast.makeText(this@EditActivityKotlin, "Please select text...", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.toString()
                }

            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        }))

        try {
            // Lists file names in the folder's asset order, which is the order the adapter shows.
            fontList = assets.list("fonts")
        } catch (e: Exception) {
            e.toString()
        }

        val adapter = FontListAdapter(this@EditActivityKotlin, fontList)
        recycler_view_font.adapter = adapter

        lay_text_color = findViewById(R.id.lay_text_color)
        img_close_text_color = findViewById(R.id.img_close_text_color)
        recycler_view_text_color = findViewById(R.id.recycler_view_text_color)
        recycler_view_text_color.hasFixedSize()
        recycler_view_text_color.layoutManager = LinearLayoutManager(this@EditActivityKotlin, LinearLayoutManager.HORIZONTAL, false)
        recycler_view_text_color.addOnItemTouchListener(RecyclerItemClickListener(this@EditActivityKotlin, recycler_view_text_color, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                try {
                    if (current_textsticker != null) {
                        // Unlike the font list, a tap with no text sticker selected does nothing
                        // and shows no message.
                        current_textsticker!!.setTextColor(Color.parseColor(colorList!![position]))
                        stickerView.invalidate()
                    }
                } catch (e: Exception) {
                    e.toString()
                }

            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        }))
        val adapterColor = ColorListAdapter(this@EditActivityKotlin, colorList)
        recycler_view_text_color.adapter = adapterColor


        lay_shadow = findViewById(R.id.lay_shadow)
        img_close_shadow = findViewById(R.id.img_close_shadow)
        seek_radius = findViewById(R.id.seek_radius)
        seek_x = findViewById(R.id.seek_x)
        seek_y = findViewById(R.id.seek_y)
        seek_color = findViewById(R.id.seek_color)

        // The progress is set before the listener is attached, so this initial value triggers no
        // callback.
        seek_radius.progress = radius
        seek_radius.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

            // The four shadow controls act only while a text sticker is the last sticker added;
            // otherwise current_textsticker is null and they only keep the values.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 is ignored and radius keeps its last value. For example, dragging
                // from 5 to 0 leaves the radius at 5.
                if (progress > 0) {
                    radius = progress
                    // The three sliders always pass Color.BLACK. Moving any of them after picking
                    // a colour on seek_color therefore turns the shadow black again.
                    current_textsticker?.setTextShadowLayer(radius, x, y, Color.BLACK)
                    stickerView.invalidate()
                }
            }
        })

        seek_x.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // SeekBar progress starts at 0, so both offsets are never negative and the shadow
                // only moves right and down.
                x = progress
                current_textsticker?.setTextShadowLayer(radius, x, y, Color.BLACK)
                stickerView.invalidate()
            }
        })

        seek_y.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                y = progress
                current_textsticker?.setTextShadowLayer(radius, x, y, Color.BLACK)
                stickerView.invalidate()
            }


        })

        seek_color.setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(color: Int) {
                // Only this control passes a colour other than black, and it reuses the current
                // radius and offsets.
                current_textsticker?.setTextShadowLayer(radius, x, y, color)
                stickerView.invalidate()
            }
        })

        // One TextLayoutClickListener handles all seven text-panel buttons, including the three
        // close buttons.
        PushDownAnim.setPushDownAnimTo(img_add_text, img_text_font, img_text_color, img_text_shadow, img_close_font, img_close_text_color, img_close_shadow).setScale(1, 10f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(TextLayoutClickListener(this@EditActivityKotlin))

    }

    //initialisation of draw view
    fun InitDrawLayout() {
        //initialisation
        draw_view = findViewById(R.id.draw_view)
        lay_draw_tool = findViewById(R.id.lay_draw_tool)
        lay_brush_opacity = findViewById(R.id.lay_brush_opacity)
        lay_brush_size = findViewById(R.id.lay_brush_size)

        image_draw_eraser = findViewById(R.id.image_draw_eraser)
        image_draw_width = findViewById(R.id.image_draw_width)
        image_draw_color = findViewById(R.id.image_draw_color)
        image_draw_opacity = findViewById(R.id.image_draw_opacity)
        image_draw_undo = findViewById(R.id.image_draw_undo)
        image_draw_redo = findViewById(R.id.image_draw_redo)
        img_close_size = findViewById(R.id.img_close_size)
        img_done_size = findViewById(R.id.img_done_size)
        img_close_opacity = findViewById(R.id.img_close_opacity)
        img_done_opacity = findViewById(R.id.img_done_opacity)

        // One DrawLayoutClickListener handles all ten drawing controls, including the size and
        // opacity close and done buttons.
        PushDownAnim.setPushDownAnimTo(image_draw_eraser, image_draw_width, image_draw_color, image_draw_opacity, image_draw_undo, image_draw_redo, img_close_size, img_done_size, img_close_opacity, img_done_opacity).setScale(1, 10f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(DrawLayoutClickListener(this@EditActivityKotlin))
        seekBar_width = findViewById(R.id.seekBar_width)
        seekBar_width.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the field is updated here; nothing is sent to draw_view from this listener.
                brush_size = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        seekBar_opacity = findViewById(R.id.seekBar_opacity)
        seekBar_opacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                brush_opacity = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    //initialisation of emoji
    fun InitEmojiLayout() {
        lay_emoji_sticker = findViewById(R.id.lay_emoji_sticker)
        recycler_view_emoji = findViewById(R.id.recycler_view_emoji)
        // Five columns per row.
        recycler_view_emoji.layoutManager = GridLayoutManager(this@EditActivityKotlin, 5)
        recycler_view_emoji.addOnItemTouchListener(RecyclerItemClickListener(this@EditActivityKotlin, recycler_view_emoji, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                try {

                    // The asset stream is closed by use once it has been decoded. Any error is
                    // discarded in the catch.
                    val bitmap = assets.open("Emoji/" + emojiList!![position]).use { BitmapFactory.decodeStream(it) }
                    // Adding the sticker fires onStickerAdded, which records it in stickerViewList
                    // and sets current_textsticker to null.
                    stickerView.addSticker(DrawableSticker(BitmapDrawable(bitmap)))
                } catch (e: Exception) {
                    e.toString()
                }

            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        }))

        try {
            emojiList = assets.list("Emoji")
        } catch (e: Exception) {
            e.toString()
        }

        val adapter = EmojiListAdapter(this@EditActivityKotlin, emojiList)
        recycler_view_emoji.adapter = adapter

    }

    //initialisation of sticker layout
    fun InitStickerLayout() {
        lay_all_sticker = findViewById(R.id.lay_all_sticker)
        recycler_view_sticker = findViewById(R.id.recycler_view_sticker)
        // The same five-column grid as the emoji panel, filled from the "Sticker" folder.
        recycler_view_sticker.layoutManager = GridLayoutManager(this@EditActivityKotlin, 5)
        recycler_view_sticker.addOnItemTouchListener(RecyclerItemClickListener(this@EditActivityKotlin, recycler_view_sticker, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                try {
                    val bitmap = assets.open("Sticker/" + stickerList!![position]).use { BitmapFactory.decodeStream(it) }
                    stickerView.addSticker(DrawableSticker(BitmapDrawable(bitmap)))
                } catch (e: Exception) {
                    e.toString()
                }

            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        }))
        try {
            stickerList = assets.list("Sticker")
        } catch (e: Exception) {
            e.toString()
        }

        val adapter = StickerListAdapter(this@EditActivityKotlin, stickerList)
        recycler_view_sticker.adapter = adapter

    }

    //initialisation of filter layout
    fun InitFilterLayout() {
        lay_image_filter = findViewById(R.id.lay_image_filter)

        recycler_view_filter = findViewById(R.id.recycler_view_filter)
        thumbnailItemList = ArrayList()
        mAdapter = ThumbnailsAdapter(this, thumbnailItemList, ThumbnailsAdapter.ThumbnailsAdapterListener { filter ->
            if (originalImage != null) {
                // Each filter starts from a fresh mutable ARGB_8888 copy of the unfiltered
                // originalImage, so filters never stack. Applying one filter after another shows
                // only the last one.
                val bitmap = originalImage!!.copy(Bitmap.Config.ARGB_8888, true)
                img_background.setImageBitmap(filter.processFilter(bitmap))
            } else {
                Toast.makeText(this@EditActivityKotlin, "Please, select background", Toast.LENGTH_LONG).show()
            }

        })
        val layoutManager = LinearLayoutManager(this@EditActivityKotlin, LinearLayoutManager.HORIZONTAL, false)
        recycler_view_filter.layoutManager = layoutManager
        recycler_view_filter.itemAnimator = DefaultItemAnimator()
        // Converts 8dp to pixels for the device. At a density of 2.0 this is 16 pixels between
        // thumbnails.
        val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        recycler_view_filter.addItemDecoration(SpacesItemDecoration(space))
        recycler_view_filter.adapter = mAdapter
    }

    fun prepareThumbnail(bitmap: Bitmap?) {
        // Starts a new thread on each call and hands it this activity and the bitmap.
        Thread(ThumbnailBuildRunnable(this, bitmap)).start()
    }

    /**
     * The branches are tested in order. Camera and gallery results both go to cropImage, whose
     * outcome returns under UCrop.REQUEST_CROP and ends in handleUCropResult. The audio pick leads
     * to the trim request, which sets finalAudioPath.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // fileName is lateinit, so it must be assigned before a camera capture returns;
                // otherwise this throws.
                cropImage(getCacheImagePath(fileName))
            } else {
                // setResultCancelled has an empty body, so a cancelled result leaves the screen
                // unchanged.
                setResultCancelled()
            }
        } else if (requestCode == REQUEST_GALLERY_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful gallery result must carry a data Uri; without one, this line
                // throws.
                cropImage(data!!.data)
            } else {
                setResultCancelled()
            }
        } else if (requestCode == REQUEST_AUDIO_PICK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    val selectedAudio = data.data
                    // A Uri that cannot be resolved to a path gives null, and then nothing
                    // happens. Errors are discarded in the catch.
                    selectedAudioPath = getPathFromUri(this@EditActivityKotlin, selectedAudio!!)
                    if (selectedAudioPath != null) {
                        // The cutter receives the audio as a file Uri in the intent's data. Its
                        // result returns under REQUEST_AUDIO_TRIM.
                        val mp3georgeIntent = Intent(this, MP3CutterActivity::class.java)
                        mp3georgeIntent.data = Uri.fromFile(File(selectedAudioPath))
                        startActivityForResult(mp3georgeIntent, REQUEST_AUDIO_TRIM)
                    }
                } catch (e: Exception) {
                    e.toString()
                }

            }
        } else if (requestCode == REQUEST_AUDIO_TRIM) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (selectedAudioPath != null) {
                    // The album art is read from the original, untrimmed file. The music drawable
                    // is used when the file has no embedded picture or the picture does not
                    // decode. In either case a picture sticker is added, which also clears
                    // current_textsticker.
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(selectedAudioPath)
                    val rawArt = if (retriever.embeddedPicture != null) ByteArrayInputStream(retriever.embeddedPicture) else null
                    retriever.release()
                    var art = BitmapFactory.decodeStream(rawArt)
                    if (art == null) {
                        art = BitmapFactory.decodeResource(resources, R.drawable.ic_music_art)
                    }
                    stickerView.addSticker(DrawableSticker(BitmapDrawable(art)))

                }
                // A RESULT_OK from the cutter without an "outPath" extra throws here. This branch
                // has no try.
                finalAudioPath = data.getStringExtra("outPath")!!
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                handleUCropResult(data)
            } else {
                setResultCancelled()
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            // The error is read from the result intent, logged, and otherwise ignored.
            val cropError = UCrop.getError(data!!)
            Log.e(TAG, "Crop error: " + cropError!!)
            setResultCancelled()
        } else {
            // Any other request code, including a cancelled camera result, ends here.
            setResultCancelled()
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun getPathFromUri(context: Context, uri: Uri): String? {

        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {

            if (FileUtils.isExternalStorageDocument(uri)) {

                val docId = DocumentsContract.getDocumentId(uri)
                // dropLastWhile removes trailing empty parts. An id with nothing after the colon
                // leaves one element, so split[1] throws.
                val split = docId.split((":").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {

                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (FileUtils.isDownloadsDocument(uri)) {

                val id = DocumentsContract.getDocumentId(uri)
                // The document id is parsed as a number. A non-numeric id throws
                // NumberFormatException, which the audio branch's catch discards.
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLong())

                return FileUtils.getDataColumn(context, contentUri, null, null)
            } else if (FileUtils.isMediaDocument(uri)) {

                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split((":").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                val type = split[0]

                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                // The part after the colon becomes the _id argument. For example, "audio:42"
                // queries the audio table for _id 42.
                val selectionArgs = arrayOf(split[1])

                return FileUtils.getDataColumn(context, contentUri, selection, selectionArgs)
            }

        } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {

            // Return the remote address
            return if (FileUtils.isGooglePhotosUri(uri)) uri.lastPathSegment else FileUtils.getDataColumn(context, uri, null, null)

        } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {

            return uri.path
        }

        return null
    }

    /**
     * Copies the source's display name into the cache folder as the crop target, then launches
     * UCrop. Taking File(name).name keeps only the last segment, so "a/b.jpg" becomes "b.jpg". A
     * name of ".." survives that step but resolves outside cacheDir, so the check below cancels.
     */
    private fun cropImage(sourceUri: Uri?) {
        val destinationFileName = queryName(contentResolver, sourceUri)
        val destinationFile = File(cacheDir, File(destinationFileName).name)
        if (!isInsideDir(cacheDir, destinationFile)) {
            setResultCancelled()
            return
        }
        // UCrop writes its result to destinationFile. The activity receives it under
        // UCrop.REQUEST_CROP in onActivityResult.
        val uCrop = UCrop.of(sourceUri!!, Uri.fromFile(destinationFile))
        val options = UCrop.Options()
        options.setCompressionQuality(IMAGE_COMPRESSION)
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary))
        if (lockAspectRatio) {
            options.withAspectRatio(ASPECT_RATIO_X.toFloat(), ASPECT_RATIO_Y.toFloat())
        }
        if (setBitmapMaxWidthHeight) {
            options.withMaxResultSize(bitmapMaxWidth, bitmapMaxHeight)
        }
        uCrop.withOptions(options)
        uCrop.start(this)
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        // The separator is appended so that a sibling folder sharing the prefix does not pass. For
        // example, "/x/cache2/f" does not start with "/x/cache/". Canonical paths also resolve
        // ".." and symbolic links before the comparison.
        val dirPath = dir.canonicalPath + File.separator
        return file.canonicalPath.startsWith(dirPath)
    }

    /**
     * Null data cancels. Otherwise the crop output Uri is forwarded, and any exception is
     * discarded.
     */
    private fun handleUCropResult(data: Intent?) {
        try {
            if (data == null) {
                setResultCancelled()
                return
            }
            val resultUri = UCrop.getOutput(data)
            setResultOk(resultUri!!)
        } catch (e: Exception) {
            e.toString()
        }

    }

    private fun setResultCancelled() {

    }

    private fun setResultOk(imagePath: Uri) {
        // Points savedImagePath at the cropped file. A later render overwrites it with the PNG
        // path.
        savedImagePath = imagePath.path!!
        // Clears any solid colour on img_background so only the loaded image shows.
        img_background.setBackgroundColor(Color.TRANSPARENT)
        // Runs a separate decode only to keep the bitmap for the filter tab. Until it completes,
        // originalImage still holds the previous value or null.
        imageLoader.loadImage(imagePath.toString(), object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap) {
                originalImage = loadedImage
            }
        })

        imageLoader.displayImage(imagePath.toString(), img_background, image_loader_options, object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {


            }
        }, object : ImageLoadingProgressListener {
            override fun onProgressUpdate(imageUri: String?, view: View?, current: Int, total: Int) {


            }
        })


    }

    /**
     * Places the file under externalCacheDir/camera and returns a FileProvider content Uri.
     * getUriForFile throws if the authority "<package>.provider" or this folder is not configured
     * for that provider. clearCache empties the same folder.
     */
    fun getCacheImagePath(fileName: String): Uri {
        val path = File(externalCacheDir, "camera")
        if (!path.exists()) path.mkdirs()
        val image = File(path, fileName)
        return FileProvider.getUriForFile(this, packageName + ".provider", image)
    }

    private fun queryName(resolver: ContentResolver, uri: Uri?): String {
        val returnCursor = resolver.query(uri!!, null, null, null, null)
        // The cursor is assumed to contain a row; an empty result makes getString throw, and use
        // closes the cursor either way.
        return returnCursor!!.use {
            // getColumnIndex returns -1 when the provider has no display-name column, and
            // getString then throws.
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            it.moveToFirst()
            it.getString(nameIndex)
        }
    }

    //render a view into a bitmap.
    fun loadBitmapFromView(view: View): Bitmap? {
        try {
            if (view.measuredHeight <= 0) {
                // This branch is taken only before the view has a measured height. The view is
                // then laid out at 0,0 with its newly measured size.
                view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val b = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
                val c = Canvas(b)
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                view.draw(c)
                return b
            }
            val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            view.layout(view.left, view.top, view.right, view.bottom)
            view.draw(c)
            return b
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * savedImagePath is set before writing. A failed write is only logged, so the path still names
     * the intended file and the gallery scan still runs. Exceptions other than these two propagate
     * to the caller.
     */
    fun saveImg(bitmap: Bitmap, fileName: String) {
        if (!destinationImage.exists()) {
            destinationImage.mkdirs()
        }
        try {
            savedImagePath = destinationImage.toString() + "/" + fileName
            BufferedOutputStream(FileOutputStream(savedImagePath)).use { stream ->
                // PNG is lossless, so Bitmap.compress ignores the quality value here.
                bitmap.compress(Bitmap.CompressFormat.PNG, IMAGE_COMPRESSION, stream)
                stream.flush()
            }
        } catch (e: FileNotFoundException) {
            Log.w("TAG", "Error saving image file: " + e.message)
        } catch (e: IOException) {
            Log.w("TAG", "Error saving image file: " + e.message)
        }

        RefreshGallery(savedImagePath)
    }

    /**
     * From KitKat on, only this file is scanned. Earlier versions get a media-mounted broadcast
     * for the file's Uri.
     */
    fun RefreshGallery(path: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            scanFileIntent.data = Uri.fromFile(File(path))
            sendBroadcast(scanFileIntent)
        } else {
            val f = File(path)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f)))
        }
    }

    //saves the edited canvas as an image, then asks whether to create the video.
    inner class SaveImageTask : AsyncTask<Void, Void, String>() {
        /**
         * Exposes the outer activity from the task.
         */
        internal val activity get() = this@EditActivityKotlin
        private var mBitmap: Bitmap? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The views are locked and drawn here, on the UI thread; only the file is written in
            // the background. The lock holds through the confirmation dialog. It is released only
            // by "No", by a failed capture or by the missing-audio branch of createVideoCommand;
            // "Yes" keeps it locked while ffmpeg runs.
            stickerView.setLocked(true)
            // Captured on the UI thread, after locking, so the picture shows the stickers in their
            // current state. A null bitmap makes doInBackground return null.
            mBitmap = loadBitmapFromView(rel_main)
        }

        override fun doInBackground(vararg args: Void): String? {
            try {
                val calendar = Calendar.getInstance()
                val timeInMillis = calendar.timeInMillis.toString()
                // The current time in milliseconds names the file, so successive saves do not
                // collide unless two happen within the same millisecond.
                val fileName = "$timeInMillis.png"

                if (mBitmap != null) {
                    saveImg(mBitmap!!, fileName)
                    // The empty string only signals success; onPostExecute does not read its
                    // content.
                    return ""
                }

            } catch (e: Exception) {

            }
            // null tells onPostExecute that the capture or save failed, so no dialog is shown.
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result == null) {
                stickerView.setLocked(false)
                Toast.makeText(this@EditActivityKotlin, "Can't save image", Toast.LENGTH_SHORT).show()
                return
            }
            // The PNG is already saved when this dialog appears. Answering "No" keeps the file on
            // disk and only unlocks the view.
            val alert = AlertView("Save", "Do you want to save this work?", AlertStyle.DIALOG)
            alert.addAction(AlertAction("Yes", AlertActionStyle.DEFAULT) {
                createVideoCommand()
            })

            alert.addAction(AlertAction("No", AlertActionStyle.NEGATIVE) {
                stickerView.setLocked(false)
            })

            alert.show(this@EditActivityKotlin)
        }

    }
    //function to create audio and image to video using ffmpeg command.
    internal fun createVideoCommand() {

        if (finalAudioPath != null) {
            val calendar = Calendar.getInstance()
            // The file name is the current time in milliseconds, in the same folder as any earlier
            // videos.
            val strTimeStamp = calendar.timeInMillis.toString() + ".mp4"
            outputPath = destination.toString() + "/" + strTimeStamp


            //ffmpeg -loop 1 -i cover.jpg -i audio.mp3 -c:v libx264 -vf format=yuv420p -c:a aac -b:a 192k -shortest output.mp4

            val commandVideo = arrayOf("-y", "-loop", "1", "-i", "" + savedImagePath, "-i", "" + finalAudioPath, "-c:v", "libx264", "-vf", "format=yuv420p", "-c:a", "aac", "-b:a", "192k", "-shortest", "" + outputPath)
            execFFmpegBinary(commandVideo)

        } else {
            stickerView.setLocked(false)
            Toast.makeText(this@EditActivityKotlin, "Please select audio", Toast.LENGTH_SHORT).show()
        }

    }

    private fun loadFFMpegBinary() {


        val ffmpeg = FFmpeg.getInstance(this@EditActivityKotlin)
        // When ffmpeg is supported, "-version" runs once at startup and its output goes to
        // FFmpegVersionHandler. When it is not, only a log line is written, and later renders
        // still call execute.
        if (ffmpeg.isSupported) {
            // ffmpeg is supported
            versionFFmpeg()
        } else {
            Log.e("FFMPEG :", "ffmpeg not supported!")
        }
    }

    private fun versionFFmpeg() {
        val ffmpeg = FFmpeg.getInstance(this@EditActivityKotlin)
        val command = arrayOf("-version")
        // The output of the version run goes only to FFmpegVersionHandler.
        ffmpeg.execute(command, FFmpegVersionHandler())
    }

    /**
     * onStart shows the progress dialog and onFinish dismisses it; both run whether the render
     * succeeds or fails. On failure only a log line is written, and the screen stays with the
     * sticker view locked.
     */
    private fun execFFmpegBinary(command: Array<String>) {
        val ffmpeg = FFmpeg.getInstance(this@EditActivityKotlin)
        ffmpeg.execute(command, object : ExecuteBinaryResponseHandler() {
            override fun onFailure(message: String?) {
                // message contains the error
                Log.e("FFMPEG :", message!!)
            }

            override fun onSuccess(message: String?) {
                // Reports RESULT_OK to the caller before BackScreen finishes this activity.
                setResult(Activity.RESULT_OK)
                Log.e("onSuccess", message!!)
                // Clearing IsBack makes BackScreen open FinalActivity with outputPath instead of
                // only finishing.
                IsBack = false
                FastSave.getInstance().getBoolean("REMOVE_ADS", false)
                // the interstitial is switched off, so this always goes back directly
                if (false) {
                    ShowInterstitialAd()
                } else {
                    BackScreen()
                }
            }

            override fun onProgress(message: String?) {
                Log.e("FFMPEG :", message!!)
            }

            override fun onStart() {
                Log.e("FFMPEG :", "on start")
                progressDialog = ProgressDialog(this@EditActivityKotlin)
                progressDialog.setMessage("Please wait...")
                progressDialog.show()
            }

            override fun onFinish() {
                Log.e("FFMPEG :", "on finish")
                progressDialog.dismiss()
            }
        })
    }

    //clear cache file
    fun clearCache(context: Context) {
        // Deletes the files directly inside externalCacheDir/camera, where getCacheImagePath
        // places captures. Subfolders that are not empty are not removed by File.delete.
        val path = File(context.externalCacheDir, "camera")
        if (path.exists() && path.isDirectory) {
            for (child in path.listFiles()!!) {
                child.delete()
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            // onResume runs on the UI thread, so runOnUiThread calls AdMobConsent immediately.
            runOnUiThread(
                    Runnable {
                        AdMobConsent()
                    }
            )
        } catch (e: Exception) {
            e.toString()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion's lists would otherwise keep this screen's stickers alive and grow with
        // each editor opened.
        stickerViewList.clear()
        undoStickerViewList.clear()
    }

    ///################# GOOGLE EU CONSENT ###################//
    private fun AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false)

        // ads are switched off, so the consent flow never runs
        if (false) {
            // eu_consent_Class performs the online check and the consent flow.
            if (eu_consent_Class.isOnline(this@EditActivityKotlin)) {
                val IS_EEA = FastSave.getInstance().getBoolean("EEA_USER", false)
                if (IS_EEA) {
                    // For EEA users, an ad loads only once consent has been recorded and the
                    // Play-Store-only flag is set. Otherwise the consent flow starts.
                    val ADS_CONSENT_SET = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)
                    if (ADS_CONSENT_SET) {
                        val USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)
                        if (USERS_ONLY) {
                            LoadAd()
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this@EditActivityKotlin, this@EditActivityKotlin)
                    }
                } else {
                    val USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)
                    if (USERS_ONLY) {
                        LoadAd()
                    }
                }
            }
        }
    }

    private fun LoadAd() {
        try {
            // When the flag is set, the request carries the "npa" extra, "1", through the AdMob
            // adapter. Otherwise it carries no extras.
            val Non_Per = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)

            val extras = Bundle()
            extras.putString("npa", "1")

            if (Non_Per) {  //if set true then show non personalize ads
                interstitial_adRequest = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
            } else {    //show personalise ads
                interstitial_adRequest = AdRequest.Builder().build()
            }

            admob_interstitial = InterstitialAd(this@EditActivityKotlin)
            // eu_consent_Helper supplies the ad unit id.
            admob_interstitial!!.adUnitId = eu_consent_Helper.admob_interstial_ad_id
            admob_interstitial!!.loadAd(interstitial_adRequest)
            admob_interstitial!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                }

                // Closing the ad continues to BackScreen, so the next screen opens only after the
                // ad is dismissed.
                override fun onAdClosed() {
                    super.onAdClosed()
                    BackScreen()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // With no fragment back stack, super already finishes the activity. BackScreen's finish
        // then adds only the transition override.
        super.onBackPressed()
        IsBack = true
        FastSave.getInstance().getBoolean("REMOVE_ADS", false)
        // the interstitial is switched off, so this always goes back directly
        if (false) {
            ShowInterstitialAd()
        } else {
            BackScreen()
        }
    }

    /**
     * With no ad object, or one that has not loaded yet, it goes straight to BackScreen. A shown
     * ad reaches BackScreen through onAdClosed.
     */
    private fun ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial!!.isLoaded) {
                admob_interstitial!!.show()
            } else {
                BackScreen()
            }
        } else {
            BackScreen()
        }
    }

    private fun BackScreen() {

        if (IsBack) {
            finish()
            // Removes the closing transition animation.
            overridePendingTransition(0, 0)
        } else {
            // Resets HomeActivity's static flag, then opens FinalActivity with the video path in
            // the "path" extra.
            HomeActivity.IsFromFolder = false
            val intent = Intent(this@EditActivityKotlin, FinalActivity::class.java)
            intent.putExtra("path", outputPath)
            startActivity(intent)
            finish()
        }
    }


    /**
     * Static state shared beyond one instance. stickerView is assigned in InitStickerView and
     * activity in onCreate, and reading either before then throws. The two lists are emptied only
     * in onDestroy.
     */
    companion object {
        var stickerViewList: MutableList<ItemSticker> = ArrayList()
        var undoStickerViewList: MutableList<ItemSticker> = ArrayList()
        lateinit var stickerView: StickerView
        lateinit var activity: Activity

        // Loads the native library used by the photo filters.
        init {
            System.loadLibrary("NativeImageProcessor")
        }

    }
}
