package com.dalralio.minyao.helper;

import com.dalralio.minyao.extend.TangGuoCheckUpdate;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Holds the engine scene that every page draws into, the music pool and the candy row, and turns
 * the pages: 0 is the menu (Scene17), 1..18 are Scene1..Scene18.
 */
public class SceneController extends BaseGameActivity {

	/** The size the pages place their sprites in. */
	public static final int CAMERA_WIDTH = 1280;
	public static final int CAMERA_HEIGHT = 800;

	public static int sceneIndex = 0;
	/** The page shown before the current one; -1 when there was none. */
	public static int lastSceneIndex = -1;

	public Scene smartQScene;
	public TangGuoMusicPool musicPool;
	public TangGuoCheckUpdate tangGuoCheckUpdate;
	public SceneElement currentScene;

	public Sprite tang1Sprite;
	public Sprite tang2Sprite;
	public Sprite tang3Sprite;
	public Sprite tang4Sprite;
	public Sprite tang5Sprite;
	public Sprite tang6Sprite;

	private Camera camera;
	private TextureRegion tangRegion;
	private TextureRegion shangyiyeRegion;
	private TextureRegion xiayiyeRegion;

	@Override
	public Engine onLoadEngine() {
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine();
	}

	@Override
	public void onLoadResources() {
		musicPool = new TangGuoMusicPool(this);
		tangRegion = tangGuoLoadTextureToMoveBlackLine(64, 128, "beijing/tangguo.png");
		shangyiyeRegion = tangGuoLoadTextureToMoveBlackLine(128, 64, "beijing/shangyiye.png");
		xiayiyeRegion = tangGuoLoadTextureToMoveBlackLine(128, 64, "beijing/xiayiye.png");
	}

	@Override
	public Scene onLoadScene() {
		smartQScene = new Scene();
		// The candy row: x steps down by 59 from 1201, all at y 15, as Scene2 draws its slots.
		tang1Sprite = new Sprite(1201, 15, tangRegion);
		tang2Sprite = new Sprite(1142, 15, tangRegion);
		tang3Sprite = new Sprite(1083, 15, tangRegion);
		tang4Sprite = new Sprite(1024, 15, tangRegion);
		tang5Sprite = new Sprite(965, 15, tangRegion);
		tang6Sprite = new Sprite(906, 15, tangRegion);
		return smartQScene;
	}

	@Override
	public void onLoadComplete() {
		tangGuoCheckUpdate = new TangGuoCheckUpdate(this);
		tangGuoCheckUpdate.checkUpdate();
	}

	/** The book's end: no track of its pool plays on. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		musicPool.releaseAllTangGuoMusic();
	}

	/**
	 * Leaves the current page, freeing its textures and music, and shows page index.
	 */
	public void gotoScene(int index) {
		if (currentScene != null) {
			currentScene.destroyMyResources();
		}
		musicPool.releaseAllTangGuoMusic();
		smartQScene.detachChildren();
		smartQScene.clearTouchAreas();
		lastSceneIndex = currentScene == null ? -1 : sceneIndex;
		sceneIndex = index;
		try {
			currentScene = (SceneElement) Class.forName("com.dalralio.minyao.Scene" + (index == 0 ? 17 : index))
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("No page " + index, e);
		}
		currentScene.sceneController = this;
		currentScene.initMyResources();
		currentScene.initMyMusic();
		currentScene.initMyScene();
		currentScene.attachToScene();
		// Most pages start their music from attachToScene; the others start it here.
		if (!musicPool.isPlaying()) {
			currentScene.loadComplete();
		}
	}

	/** The page turning and the candy row, hidden until the page shows a candy. */
	public void registerMySelf() {
		registerMySelfnew();
		for (Sprite tang : new Sprite[] { tang1Sprite, tang2Sprite, tang3Sprite, tang4Sprite, tang5Sprite,
				tang6Sprite }) {
			tang.setVisible(false);
			smartQScene.attachChild(tang);
		}
	}

	/** The page turning: the previous page from page 2 on, and the next page. */
	public void registerMySelfnew() {
		if (sceneIndex > 1) {
			registerPageButton(20, shangyiyeRegion, sceneIndex - 1);
		}
		registerPageButton(1132, xiayiyeRegion, sceneIndex + 1);
	}

	/**
	 * The pages call this before they register their background, so the button takes its touches
	 * although the background consumes every touch.
	 */
	private void registerPageButton(float x, TextureRegion region, final int index) {
		Sprite button = new Sprite(x, 716, region) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					gotoScene(index);
				}
				return true;
			}
		};
		smartQScene.attachChild(button);
		smartQScene.registerTouchArea(button);
	}

	public void resetCamera() {
		camera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
	}

	public SequenceEntityModifier sModifier(IEntityModifier modifier) {
		return new SequenceEntityModifier(modifier);
	}

	public TextureRegion loadTexture(int width, int height, String path) {
		return loadTexture(width, height, path, TextureOptions.DEFAULT);
	}

	/** Loads with smooth premultiplied sampling, which keeps dark lines off the image's edges. */
	public TextureRegion tangGuoLoadTextureToMoveBlackLine(int width, int height, String path) {
		return loadTexture(width, height, path, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}

	/** A texture with the image at 0,0, for the page to cut its own regions from. */
	public Texture myLoadTexture(int width, int height, String path) {
		return loadTexture(width, height, path).getTexture();
	}

	public TiledTextureRegion loadAnimateTexture(int width, int height, String path, int columns, int rows) {
		return loadAnimateTexture(width, height, path, columns, rows, TextureOptions.DEFAULT);
	}

	public TiledTextureRegion tangGuoLoadAnimateTextureToMoveBlackLine(int width, int height, String path,
			int columns, int rows) {
		return loadAnimateTexture(width, height, path, columns, rows, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}

	public void destroyMyTexture(Texture texture) {
		mEngine.getTextureManager().unloadTexture(texture);
	}

	private TextureRegion loadTexture(int width, int height, String path, TextureOptions options) {
		return TextureRegionFactory.createFromAsset(newLoadedTexture(width, height, options), this, path, 0, 0);
	}

	private TiledTextureRegion loadAnimateTexture(int width, int height, String path, int columns, int rows,
			TextureOptions options) {
		return TextureRegionFactory.createTiledFromAsset(newLoadedTexture(width, height, options), this, path, 0, 0,
				columns, rows);
	}

	private Texture newLoadedTexture(int width, int height, TextureOptions options) {
		Texture texture = new Texture(width, height, options);
		mEngine.getTextureManager().loadTexture(texture);
		return texture;
	}
}
