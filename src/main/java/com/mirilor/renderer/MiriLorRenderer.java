/*
 * Draws an OpenGL ES 2.0 live-wallpaper scene with reflections. Each frame renders one or two
 * reduced-size offscreen passes, then a full-size pass to the screen. The constructor reads shared
 * preferences and registers a listener that re-reads them on every change. onSurfaceCreated loads
 * the theme textures, uploads the vertex data and compiles three shader programs; onSurfaceChanged
 * sets the projection and sizes the offscreen targets. A Timer asks the engine or surface view for
 * frames, while program ids, attribute and uniform locations and camera vectors sit in public
 * static fields that create fills in.
 */
package com.mirilor.renderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mirilor.commons.Commons;
import com.mirilor.engine.GLWallpaperService;
import com.mirilor.livewallpaper.reflections.hd.R;
import com.mirilor.livewallpaper.reflections.hd.classes.FrameBufferC;
import com.mirilor.daydreaming.Scene;
import com.mirilor.daydreaming.SkyBox;
import com.mirilor.objparserj.MyObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MiriLorRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Program names returned by Commons.createProgram in create; a 0 here stops the later programs
	 * and all location lookups from being made.
	 */
	public static int SimpleProgramm;
	public static int FlatMapProgramm;
	public static int Sphere2MapProgramm;
	public static int BlurProgramm;
	
	/**
	 * The locations below are looked up by name in create, and each lookup throws a
	 * RuntimeException when GL reports -1, which also happens for a name the shader compiler
	 * dropped as unused.
	 */
	public static int AtrSimplePosHandle;
	public static int AtrSimpleTextHandle;
	
	public static int AtrSphere2MapPosHandle;
	public static int AtrSphere2MapNorHandle;
	public static int AtrSphere2MapMatIdHandle;
	public static int AtrSphere2MapTextHandle;
	
	public static int AtrFlatMapPosHandle;
	public static int AtrFlatMapNorHandle;
	public static int AtrFlatMapMatIdHandle;
	public static int AtrFlatMapTextHandle;
	
	public static int AtrBlurPosHandle;
	public static int AtrBlurTextHandle;
	
	public static int UniSimpleMVPMatrixHandle;
	public static int UniSimpleTextureLoc;
	public static int UniSimpleAlpha;
	
	public static int UniSphere2MapMVPMatrixHandle;
	public static int UniSphere2MapMMMatrixHandle;
	public static int UniSphere2MapTextureLoc;
	public static int UniSphere2MapAlpha;
	public static int UniSphere2MapLightPos;
	public static int UniSphere2MapmatDifusseColor;
	public static int UniSphere2MapmatAmbientColor;
	public static int UniSphere2MapEyePos;
	public static int UniSphere2MapMats;
	
	
	public static int UniFlatMapEyeMatrixHandle;
	public static int UniFlatMapMVPMatrixHandle;
	public static int UniFlatMapMNmatrixHandle;
	public static int UniFlatMapMCammatrixHandle;
	public static int UniFlatMapMMMatrixHandle;
	public static int UniFlatMapTextureLoc;
	public static int UniFlatMapAlpha;
	public static int UniFlatMapContrast;
	public static int UniFlatMapLightPos;
	public static int UniFlatMapAmbientColor;
	public static int UniFlatMapmatDifusseColor;
	public static int UniFlatMapmatAmbientColor;
	public static int UniFlatMapmatSpecularColor;
	public static int UniFlatMapmatShininess;
	public static int UniFlatMapEyePos;
	public static int UniFlatMapMats;
	public static int UniFlatMapCube;
	public static int UniFlatMapThickness;
	
	public static int UniBlurMVPMatrixHandle;
	public static int UniBlurTextureLoc;
	public static int UniBlurAlpha;
	
	
	
	public static boolean supportsUIntBuffers = false;
	/**
	 * Divides each side of the surface for the offscreen passes; it comes from the "reflectionsq"
	 * preference, so it can change whenever preferences change, and render and onSurfaceChanged
	 * divide by it.
	 */
	private static int FrameBufferSizeFactor=4;
	// The FrameBufferSizeFactor that the offscreen targets were last sized with.
	protected int mTargetsSizeFactor;
	private static boolean sensorEnabled = true;
	/**
	 * EyePos, LookAt and Vector feed setLookAtM as eye, target and up vector; render negates
	 * EyePos for the second offscreen pass.
	 */
	public static float[] EyePos ={0,0,25},fEyePos ={0,0,25}, LookAt ={0,0,0},Vector ={0,1,0}, LightPos ={0,20,70},BLightPos ={0,20,70},
			matSpecular = {1.0f,1.0f,1.0f,1.0f}, LightColor = { 1f, 1f, 1f },mRotMatrix = new float[16];
	public static float Thickness = 1.f;
	public static float mEngineOffsetx = 0f;static float density = 0f;
	/**
	 * Latest wallpaper x offset from onOffsetsChanged; mEngineOffsetx trails it a little each
	 * frame.
	 */
	public static float onOffsetsChangedx =0f;
	/**
	 * Readings are picked by sensorOrientation; setSensorData replaces the array reference, so
	 * later writes to the caller's array show up here.
	 */
	public static float[] SensorData = {0,0,0};
	
	/**
	 * Texture unit offsets from GL_TEXTURE0 for the two theme images loaded in MakeImages.
	 */
	private static int[] bounds = new int[]{0,1};
	private static int[] etcDrawables = new int[2];
	public static int [][] objectAdresses;
	public static boolean [][] objectsDescription;
	public static float [][][] objectsMaterials;
	public static IntBuffer texBuffer,texBuffer1; 
	public static int startIndex=0;
	public static  FloatBuffer vertices = null,vertices1 = null;
	public static float[][] objects = null;
	/**
	 * Mirrors the "spheres" preference and gates both the second offscreen pass and the sphere
	 * draw.
	 */
	private static boolean spheres = false;
	
	protected final int GL_COVERAGE_BUFFER_BIT_NV = 0x8000;
	protected static boolean mSceneInitialized;
	protected static  int mMaxLights = 1;
	protected static SharedPreferences preferences;
	
	public static Context mContext;
	protected GLWallpaperService.GLEngine mEngine;
	protected GLSurfaceView mSurfaceView;
	protected static float mFrameRate;
	SharedPreferences.OnSharedPreferenceChangeListener mListener;

	private static String Fr;
	protected Timer mTimer;
	public int numTokens;
	
	protected int mViewportWidth,mViewportHeight,viewportWidth,viewportHeight;
	protected boolean mEnableDepthBuffer = true;
	protected boolean mUsemultiSampling,mUsesCoverageAa;
	private boolean mSceneCachingEnabled;
	public boolean landscape;
	protected float mRed, mGreen, mBlue,mAlpha;
	protected int mFrameCount;
	
	/**
	 * Sets fixed GL state once per surface (LEQUAL depth test, no blending, no culling), then
	 * create builds the GL objects before mSceneInitialized is set.
	 */
	protected void initScene() {
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_DITHER);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glDepthMask(true);
		GLES20.glClearDepthf(1.0f);
		GLES20.glDisable(GLES20.GL_BLEND);
		create();
		mSceneInitialized = true;
	}
	
	/* Variables for orientation sensor */
	private int sensorOrientation =0;
	
	public float ratio;
	/**
	 * Frustum extents at the near plane; top is set in onSurfaceChanged and the other three are
	 * derived from it and ratio each time a projection is built.
	 */
	float left,right,bottom,top,near = 1f,far = 1000f;
	public float mRatio;
	public int mdisplayorientation;
	float fov = 35f;
	/**
	 * Indices into the three-float vectors.
	 */
	int x=0,y=1,z=2;
	public int mWidth=0,mHeight=0;
	
	/**
	 * Preferences are read here, before any surface exists, so currdrawables is set by the time
	 * create copies it.
	 */
	public MiriLorRenderer(Context context) {
		mContext = context;
		preferences = mContext.getSharedPreferences("helectronsharedprefs", 0);
		SetPrefsListener();
		getSharedPreferences();
		mFrameRate = 30;
		
		mAlpha = 0;
		mSceneCachingEnabled = true;
	}
	
	@Override
	public void onDrawFrame( GL10 glUnused ) {
		render();
		
	}

	private void render() {
		// Eases the offset by 10% of the remaining gap per frame: going from 0 toward a target of
		// 1 gives 0.1, 0.19, 0.271, so scrolling glides instead of jumping.
		mEngineOffsetx += 0.1f*(onOffsetsChangedx -mEngineOffsetx);
		// The tilt is rebuilt from identity each frame: a -5 degree pitch about x, shifted by
		// twice the chosen sensor reading, with the sign of that shift flipped unless
		// mdisplayorientation is 0 or 1.
		Matrix.setIdentityM(mRotMatrix, 0);
		
		if(sensorEnabled){
			if(mdisplayorientation==0 || mdisplayorientation==1){
				Matrix.rotateM(mRotMatrix, 0,-5+(SensorData[sensorOrientation]*2), 1,0,0);
			}else{
				Matrix.rotateM(mRotMatrix, 0,-5-(SensorData[sensorOrientation]*2), 1, 0, 0);	
			}
			
		}else{
			Matrix.rotateM(mRotMatrix, 0,-5,1,0,0);
			}
		// Yaw of -180 degrees per unit of offset, so an offset of 0.5 turns the scene by -90
		// degrees.
		Matrix.rotateM(mRotMatrix, 0, -180*mEngineOffsetx, 0.0f, 1.0f, 0.0f);
		
		// The reflection passes render into targets FrameBufferSizeFactor times smaller per side,
		// e.g. 1080x1920 with factor 4 gives 270x480; this must match the sizes given to
		// RenderToTexC0 and RenderToTexC1, so a factor changed in the settings resizes them here.
		if(mTargetsSizeFactor != FrameBufferSizeFactor){
			mTargetsSizeFactor = FrameBufferSizeFactor;
			FrameBufferC.RenderToTexC0(mWidth/mTargetsSizeFactor, mHeight/mTargetsSizeFactor,2);
			FrameBufferC.RenderToTexC1(mWidth/mTargetsSizeFactor, mHeight/mTargetsSizeFactor,3);
		}
		// Sizes are divided as integers before the float division, so the offscreen projection
		// matches the shrunken viewport: 270/480 gives 0.5625, the same as 1080/1920.
		GLES20.glViewport(0, 0, mWidth/FrameBufferSizeFactor, mHeight/FrameBufferSizeFactor);
		ratio = (float) (mWidth/FrameBufferSizeFactor) / (mHeight/FrameBufferSizeFactor);
		// bottom, left and right come from the top set in onSurfaceChanged; only ratio differs
		// between the offscreen and on-screen projections.
		bottom = -top; left = ratio * bottom; right = ratio * top; bottom = -top;
		Matrix.frustumM(Commons.mProjMatrix, 0, left, right, bottom, top, near, far);
		
		// Culling stays off for the offscreen passes and is turned back on only before the flat
		// object is drawn on screen.
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		// First offscreen pass, target index 0: the skybox seen from the normal eye position.
		FrameBufferC.drawToTexture(0,true);
		
		Matrix.setLookAtM(Commons.mVMatrix, 0, EyePos[x], EyePos[y], EyePos[z], LookAt[x], LookAt[y], LookAt[z], Vector[x], Vector[y], Vector[z]);
		SkyBox.drawSkyBox(0,0,0.012f);
		if(spheres){
			// Second offscreen pass, target index 1, only when spheres is on: the eye is negated
			// through the origin, so (0,0,25) becomes (0,0,-25), while the target and up vector
			// stay the same.
			FrameBufferC.drawToTexture(1,true);
			Matrix.setLookAtM(Commons.mVMatrix, 0, -EyePos[x], -EyePos[y], -EyePos[z], LookAt[x], LookAt[y], LookAt[z], Vector[x], Vector[y], Vector[z]);
			SkyBox.drawSkyBox(0,0,0.012f);
			SkyBox.DrawFlatObj(1,0.012f);
			}
		
		// Back to the full surface size for the on-screen pass.
		GLES20.glViewport(0, 0, mWidth, mHeight);
		ratio = (float) mWidth / mHeight;
		bottom = -top; left = ratio * bottom; right = ratio * top; bottom = -top;
		Matrix.frustumM(Commons.mProjMatrix, 0, left, right, bottom, top, near, far);
		
		// Framebuffer 0 is the default window framebuffer, so every draw after this reaches the
		// screen.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClearDepthf(1.0f);
		GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		Matrix.setLookAtM(Commons.mVMatrix, 0, EyePos[x], EyePos[y], EyePos[z], LookAt[x], LookAt[y], LookAt[z], Vector[x], Vector[y], Vector[z]);
		
		SkyBox.drawSkyBox(0,1,0.012f);
		
		// Back faces, with counter-clockwise winding as front, are culled for the flat object and
		// the spheres.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
		GLES20.glFrontFace(GLES20.GL_CCW);
		SkyBox.DrawFlatObj(1,0.012f);
		if(spheres){
		// Spheres are drawn last, after the skybox and the flat object.
		Scene.DrawSphereObj2(2,0.032f);
		}
		
	}

	public static void setSensorData(float[] sensorData){
		SensorData = sensorData;
	}
	/**
	 * Only the horizontal offset is kept; render eases mEngineOffsetx toward it.
	 */
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		onOffsetsChangedx = xOffset;
		}
	
	public static void setDensity(float mdensity){
		density = mdensity;
	}
	public void onTouchEvent(MotionEvent event) {
	}

	/**
	 * Runs after onSurfaceCreated and on each size change; it keeps a 35-degree field of view
	 * across the width in portrait and across the height in landscape.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The daydream has no engine; it keeps the last orientation.
		if (mEngine != null) mdisplayorientation = mEngine.displayorientation;
		mWidth = width;
		mHeight = height;
		
		GLES20.glViewport(0, 0, width, height);
		ratio = (float)width / height;
		mRatio = ratio;
		
		if(ratio<1){
			
			// Portrait example at 1080x1920: tan(17.5 degrees) is about 0.315, times 1920/1080
			// gives top about 0.560, and right = 0.5625 × 0.560 brings the half width back to
			// 0.315.
			top = (float) (Math.tan(fov * Math.PI / 360.0f) * near);
			top = top* ((float)height/width);
			landscape  = false;
			// Portrait reads SensorData[1] in render, landscape reads SensorData[0].
			sensorOrientation=1;
		}
		
		// A ratio of exactly 1 counts as landscape.
		if(ratio>=1){
			top = (float) (Math.tan(fov * Math.PI / 360.0f) * near);
			landscape  = true;
			sensorOrientation=0;
		}
		bottom = -top; left = ratio * bottom; right = ratio * top;
		Matrix.frustumM(Commons.mProjMatrix, 0, left, right, bottom, top, near, far);
		
		// The offscreen targets get the same reduced size that render uses for its viewport; their
		// size is set here, on each surface change, and again in render when the factor changes.
		mTargetsSizeFactor = FrameBufferSizeFactor;
		FrameBufferC.RenderToTexC0(mWidth/FrameBufferSizeFactor, mHeight/FrameBufferSizeFactor,2);
		FrameBufferC.RenderToTexC1(mWidth/FrameBufferSizeFactor, mHeight/FrameBufferSizeFactor,3);
	
		
	}
	/**
	 * The renderer thread calls this when its GL context is created; textures are reloaded, vertex
	 * data re-uploaded, programs recompiled and the frame timer restarted.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1);
		initScene();
		startRendering();
	}
	
	/**
	 * Order matters: GL names first, then the theme textures that use them, then the vertex
	 * upload, then the programs, whose location lookups are nested so they run only when all three
	 * programs were built.
	 */
	public void create() {
		// Sized from the surface at call time: 1080x1920 gives 4,147,200 bytes, over a factor of 4
		// that is 1,036,800 bytes or 259,200 ints; the static field keeps the first buffer on
		// later calls.
		if(texBuffer==null){
			int bflen = mWidth * mHeight * 2;
			texBuffer = ByteBuffer.allocateDirect(bflen/FrameBufferSizeFactor).order(ByteOrder.nativeOrder()).asIntBuffer();
		}
		if(texBuffer1==null){
			int bflen = mWidth * mHeight * 2;
			texBuffer1 = ByteBuffer.allocateDirect(bflen/FrameBufferSizeFactor).order(ByteOrder.nativeOrder()).asIntBuffer();
		}
		// Each set of GL names is generated only while its Commons array is null, so later calls
		// reuse the existing names.
		if(Commons.Mytextures==null){
		Commons.GlGenTex(4);
		}
		if(Commons.MyFrameBuffers==null){
		Commons.GlGenFrameBuff(2);
		}
		if(Commons.MyRenderBuffers==null){
		Commons.GlGenRenderBuff(2);
		}
		if(Commons.MyBuffers==null){
		Commons.GlGenBuff(1);
		}
		
		SetDrawablesList();
		MakeImages();
		
		// Vertex data is read and converted while vertices is null; once it exists, later calls
		// just re-upload the same floats into MyBuffers[0].
		if (vertices == null) {
			objects = new float[1][] ;
			readVertices(R.raw.verticesb,R.raw.vertsindsb,0);	
			finalizeBuffer();
			vertices.position(0);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, Commons.MyBuffers[0]);
			// capacity counts floats; times FLOAT_SIZE_BYTES gives the byte size GL expects.
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.capacity() * Commons.FLOAT_SIZE_BYTES,vertices,GLES20.GL_STATIC_DRAW); 
		} else {
			vertices.position(0);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, Commons.MyBuffers[0]);
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.capacity() * Commons.FLOAT_SIZE_BYTES,vertices,GLES20.GL_STATIC_DRAW); 
			}
		
		
		checkGLError("FrameBufferC.RenderToTexC");
		
		/////////////////////////  SIMPLE TEXTURED  //////////////////////////////////////
		
		final String vertexShader =
				"uniform mat4 uMVPMatrix;\n" +
			    "attribute vec4 aPosition;\n" +
			    "attribute vec2 aTextureCoord;\n" +
			    "varying vec2 vTextureCoord;\n" +
			    "void main() {\n"+
			    "  gl_Position = uMVPMatrix * aPosition;\n" +
			    "  vTextureCoord = aTextureCoord;\n" +
			    "}\n";
		
		// Define the Simple fragment shader.
	    final String fragmentShader =
	        "precision mediump float;\n" +
	        "varying vec2 vTextureCoord;\n" +
	        "uniform sampler2D sTexture;\n"+
	        "uniform float uAlpha;\n"+
	        "void main() {\n"+
	        "vec4 color = texture2D(sTexture, vTextureCoord);\n"+
	        "color.w *= uAlpha;\n"+
	        "gl_FragColor=color;\n"+
	        "}\n";
	    
	    // The simple program is compiled first; the sphere and flat programs below are built only
	    // when the one before returned non-zero.
	    SimpleProgramm = Commons.createProgram(vertexShader, fragmentShader);
		
		if (SimpleProgramm != 0) {
			
		/////////////////////////  SPHERES SPHERE MAP DIFFUSSE LIGHT   //////////////////////////////////////	
			
		final String Sphereverttexshader =
			    "uniform mat4 uMVPMatrix;\n" +
			    "uniform mat4 uMMatrix;\n"+
			    "uniform vec3 EyePos;\n" +
				"uniform vec3 MatAmb[1];\n" +
				"uniform vec3 MatDiff[1];\n" +
				"uniform vec3 MatAlpha[1];\n" +
			    "attribute vec4 aPosition;\n" +
			    "attribute vec3 aNormals;\n"+
				"attribute vec2 MatId;\n"+
			    "varying vec3 vPosition;\n"+
			    "varying vec3 vNormals;\n"+
				"varying vec4 matAmbient;\n"+
				"varying vec4 matDifusse;\n"+
				"varying vec3 MattAlpha;\n"+
			    "varying vec3 mEyePos;\n"+
			    "void main() {\n"+
				"int cId= int(MatId.x);\n" +
				"matAmbient = vec4(MatAmb[cId],1.0);\n"+
				"matDifusse = vec4(MatDiff[cId],1.0);\n"+
				"MattAlpha = MatAlpha[cId];\n"+
			    "vPosition = vec3(uMMatrix * aPosition);\n"+
			    "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n" +
			    "mEyePos = EyePos;\n" +
			    "gl_Position = uMVPMatrix * aPosition;\n" +
			    "}\n";

		// The vertex stage above picks a material with int(MatId.x) from one-entry arrays, so 0 is
		// the only valid id. sphere_map reflects the eye-to-fragment direction about the normal
		// and maps x and y from -1..1 to 0..1 with x flipped, so a reflection of (1,0,z) samples
		// (0,0.5). The colour is the texture plus ambient plus a third of the lit diffuse, with
		// alpha scaled by MatAlpha's x.
		final String Spherefragshader =
				"precision mediump float;\n"+
		        "uniform vec3 lightPos;\n" +
		        "uniform sampler2D sTexture;\n"+
		        "varying vec3 vPosition;\n"+
		        "varying vec3 vNormals;\n"+
		        "varying vec3 mEyePos;\n"+
		        "varying vec4 matAmbient;\n"+
				"varying vec4 matDifusse;\n"+
		        "varying vec3 MattAlpha;\n"+

		    	"vec2 sphere_map(vec3 position, vec3 normal) \n"+
		        "{ vec3  reflection = reflect(position, normal); \n"+
		        "return vec2(1.0-((reflection.x + 1.0) * 0.5),((reflection.y + 1.0) * 0.5));\n"+
				"}\n"+
			    "void main() {\n"+
			    "vec3 SeyeDir =  normalize(vPosition-mEyePos);\n"+
		        "vec3 N =  normalize(vNormals);\n"+
		        "vec3 L = normalize(lightPos-vPosition);\n"+
		        "vec4 Rcolor = texture2D(sTexture,sphere_map(SeyeDir,N));\n"+
		        "float D = max(dot(N, L), 0.0);\n"+
		        "vec4 diffuse = Rcolor * matDifusse * D;\n"+
		        "gl_FragColor = Rcolor + matAmbient + diffuse /3.0;\n"+
		        "gl_FragColor.a *= MattAlpha.x ;\n"+
		    "}\n";
		
		Sphere2MapProgramm = Commons.createProgram(Sphereverttexshader,Spherefragshader);
		
		if (Sphere2MapProgramm != 0) {
		
		/////////////////////////  FLAT DIFFUSSE SPECULAR LIGHTS  //////////////////////////////////////
			
		
		final String FlatObjvertshader =
			    "uniform mat4 uMVPMatrix;\n" +
			    "uniform mat4 uMMatrix;\n"+
				"uniform vec3 EyePos;\n" +
				"uniform vec3 MatAmb[4];\n" +
				"uniform vec3 MatDiff[4];\n" +
				"uniform vec3 MatSpec[4];\n" +
				"uniform vec3 MatAlpha[4];\n" +
			    "attribute vec4 aPosition;\n" +
			    "attribute vec3 aNormals;\n"+
				"attribute vec2 MatId;\n"+	
			    "varying vec3 vPosition;\n"+
			    "varying vec3 vNormals;\n"+
			    "varying vec3 uEyePos;\n"+
				"varying vec4 matAmbient;\n"+
				"varying vec4 matDifusse;\n"+
				"varying vec4 matSpecular;\n"+
				"varying vec3 MattAlpha;\n"+
			    "void main() {\n"+
				"int cId= int(MatId.x);\n" +
				"matAmbient = vec4(MatAmb[cId],1.0);\n"+
				"matDifusse = vec4(MatDiff[cId],1.0);\n"+
				"matSpecular = vec4(MatSpec[cId],1.0);\n"+
				"MattAlpha = MatAlpha[cId];\n"+
			    "vPosition = vec3(uMMatrix * aPosition);\n"+
			    "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n" +
			    "uEyePos = EyePos;\n" +
			    "gl_Position = uMVPMatrix * aPosition;\n" +
			    "}\n";

		
		// The vertex stage above holds four materials, so MatId.x must be 0 to 3. flat_map samples
		// only the upper half of the texture: u = (r.x+1)/2, and v runs from 0.5 to 1 as r.z goes
		// from -1 to 1. Diffuse is raised to at least contrast, plus 0.55, capped at 1: a dot of
		// 0.2 with contrast 0.3 gives 0.85. Specular is scaled by uThickness × 0.7.
		final String FlatObjFrag = "precision mediump float;\n"+
		        "uniform vec3 lightPos;\n" +
			    "varying vec3 uEyePos;\n"+
		        "uniform sampler2D sTexture;\n"+
		        "varying vec3 vPosition;\n"+
		        "varying vec3 vNormals;\n"+
		        "varying vec3 eyeDir;\n"+
		        "uniform float uThickness;\n"+
		        "uniform float contrast;\n"+
		        "uniform float matShininess;\n"+
		        "varying vec4 matAmbient;\n"+
				"varying vec4 matDifusse;\n"+
				"varying vec4 matSpecular;\n"+
				"varying vec3 MattAlpha;\n"+

		    	"vec2 flat_map(vec3 position, vec3 normal){ \n"+
		    	" vec3  reflection = reflect(position, normal); \n"+
		    	"return vec2((reflection.x + 1.0) * 0.5, 0.5 + (0.5*((reflection.z + 1.0)  * 0.5)));\n"+
				"}\n"+
			    "void main() {\n"+
		        "vec3 N = normalize(vNormals);\n"+
		        "vec3 E = normalize(uEyePos - lightPos);\n"+
		        "vec3 L = normalize(lightPos - vPosition);\n"+
		        "vec3 eyeDir = normalize(vPosition);\n"+
		        "vec3 reflectV = reflect(L, N);\n"+
		        "float diffuse =  max(dot(N, L),contrast);\n"+
		        "vec4 specularTerm = matSpecular  * pow(max(dot(reflectV,E), 0.0), matShininess);\n"+
		        "vec4 Rcolor = texture2D(sTexture,flat_map(eyeDir,N));\n"+
		    	"gl_FragColor= Rcolor * (matDifusse * min(1.0, diffuse + 0.55)) + (specularTerm*uThickness*0.7) + matAmbient;\n"+
		    	"gl_FragColor.a *= MattAlpha.x ;\n"+
			    "}\n";
		FlatMapProgramm = Commons.createProgram(FlatObjvertshader,FlatObjFrag);
		
		// Locations are looked up only when all three programs exist; any name GL reports as -1
		// throws from the helpers below and ends create there.
		if (FlatMapProgramm != 0) { 
			
			AtrSimplePosHandle = ProgrammLocHandlerAtr(SimpleProgramm,"aPosition");
			AtrSimpleTextHandle = ProgrammLocHandlerAtr(SimpleProgramm,"aTextureCoord");
			
			UniSimpleMVPMatrixHandle = ProgrammLocHandlerUni(SimpleProgramm,"uMVPMatrix");
			UniSimpleTextureLoc = ProgrammLocHandlerUni(SimpleProgramm,"sTexture");
			UniSimpleAlpha = ProgrammLocHandlerUni(SimpleProgramm,"uAlpha");
			
			AtrSphere2MapPosHandle = ProgrammLocHandlerAtr(Sphere2MapProgramm,"aPosition");
			AtrSphere2MapNorHandle = ProgrammLocHandlerAtr(Sphere2MapProgramm,"aNormals");
			AtrSphere2MapMatIdHandle = ProgrammLocHandlerAtr(Sphere2MapProgramm,"MatId");
			
			UniSphere2MapMVPMatrixHandle = ProgrammLocHandlerUni(Sphere2MapProgramm,"uMVPMatrix");
			UniSphere2MapMMMatrixHandle = ProgrammLocHandlerUni(Sphere2MapProgramm,"uMMatrix");
			UniSphere2MapTextureLoc = ProgrammLocHandlerUni(Sphere2MapProgramm,"sTexture");
			UniSphere2MapAlpha = ProgrammLocHandlerUni(Sphere2MapProgramm,"MatAlpha");
			
			UniSphere2MapLightPos = ProgrammLocHandlerUni(Sphere2MapProgramm,"lightPos");
			UniSphere2MapEyePos = ProgrammLocHandlerUni(Sphere2MapProgramm,"EyePos");
			UniSphere2MapmatDifusseColor = ProgrammLocHandlerUni(Sphere2MapProgramm,"MatDiff");
			UniSphere2MapmatAmbientColor = ProgrammLocHandlerUni(Sphere2MapProgramm,"MatAmb");
			
			AtrFlatMapPosHandle = ProgrammLocHandlerAtr(FlatMapProgramm,"aPosition");
			AtrFlatMapNorHandle = ProgrammLocHandlerAtr(FlatMapProgramm,"aNormals");
			AtrFlatMapMatIdHandle = ProgrammLocHandlerAtr(FlatMapProgramm,"MatId");
			
			UniFlatMapMVPMatrixHandle = ProgrammLocHandlerUni(FlatMapProgramm,"uMVPMatrix");
			UniFlatMapMMMatrixHandle = ProgrammLocHandlerUni(FlatMapProgramm,"uMMatrix");
			UniFlatMapTextureLoc = ProgrammLocHandlerUni(FlatMapProgramm,"sTexture");
			UniFlatMapAlpha = ProgrammLocHandlerUni(FlatMapProgramm,"MatAlpha");
			UniFlatMapContrast = ProgrammLocHandlerUni(FlatMapProgramm,"contrast");	
			
			UniFlatMapLightPos = ProgrammLocHandlerUni(FlatMapProgramm,"lightPos");
			UniFlatMapEyePos = ProgrammLocHandlerUni(FlatMapProgramm,"EyePos");
			UniFlatMapmatSpecularColor = ProgrammLocHandlerUni(FlatMapProgramm,"MatSpec");
			UniFlatMapmatDifusseColor = ProgrammLocHandlerUni(FlatMapProgramm,"MatDiff");
			UniFlatMapmatAmbientColor = ProgrammLocHandlerUni(FlatMapProgramm,"MatAmb");
			UniFlatMapmatShininess = ProgrammLocHandlerUni(FlatMapProgramm,"matShininess");
			
			UniFlatMapThickness = ProgrammLocHandlerUni(FlatMapProgramm,"uThickness");
			}
		
		
		
		}}
	}
	
	private int[] currdrawables;
	/**
	 * Thirty raw ETC1 images in pairs, each base image followed by its variant with the "bl"
	 * suffix; the "Theme" preference indexes this array.
	 */
	private int[] themesimages = new int[]{R.raw.kaleido, R.raw.kaleidobl,R.raw.redlights,R.raw.redlightsbl,R.raw.purplelights,R.raw.purplelightsbl,
			R.raw.romvus,R.raw.romvusbl,R.raw.hexagons,R.raw.hexagonsbl,R.raw.tiles,R.raw.tilesbl,R.raw.metalreflections,R.raw.metalreflectionsbl,
			R.raw.nebula,R.raw.nebulabl,R.raw.nebula1,R.raw.nebula1bl,R.raw.metal2,R.raw.metal2bl,R.raw.ice,R.raw.icebl,R.raw.grass,R.raw.grassbl,
			R.raw.bloodcells,R.raw.bloodcellsbl,R.raw.stained_glass,R.raw.stained_glassbl,R.raw.sunsetsky,R.raw.sunsetskybl};
	
	/**
	 * Copies the two theme resource ids chosen by getSharedPreferences; currdrawables must already
	 * be set, which the constructor ensures.
	 */
	private void SetDrawablesList(){
		etcDrawables[0]=currdrawables[0];etcDrawables[1]=currdrawables[1];
	}
		
	
	/**
	 * Loads etcDrawables[i] into Commons.Mytextures[i] on unit GL_TEXTURE0+bounds[i], so the first
	 * theme image sits on unit 0 and the second on unit 1, both with linear filtering and repeat
	 * wrapping.
	 */
	private void MakeImages(){
		
		int l= etcDrawables.length;
		for(int i =0;i<l;i++){
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0+bounds[i]);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Commons.Mytextures[i]);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
	    try (InputStream image = mContext.getResources().openRawResource(etcDrawables[i])) {
			// Decodes into RGB 565 when the device lacks ETC1 support; a read failure is only
			// printed and the loop moves on. The stream is closed either way.
			ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5,
					image);
			}catch (IOException e) {
	        e.printStackTrace();
	        }
		}
		}
	
	
	/**
	 * Reads two Java-serialized resources: a float[] of vertex data for objects[objId], and a
	 * MyObject whose address, description and material tables go into the static fields. A failure
	 * is printed, and fields not yet assigned keep their previous values.
	 */
	private void readVertices(int resource, int resourceind,int objId) {
		try {
			InputStream fis = mContext.getResources().openRawResource(resource);
			ObjectInputStream in = new ObjectInputStream(fis);
			objects[objId] = (float[]) in.readObject();
			fis.close();
			in.close();
			InputStream fis1 = mContext.getResources().openRawResource(resourceind);
			ObjectInputStream in1 = new ObjectInputStream(fis1);
			MyObject obj = (MyObject) in1.readObject();
			objectAdresses = obj.getObjAdresses();
			objectsDescription = obj.getObjectsDesc();
			objectsMaterials = obj.getObjMats();
			fis1.close();
			in1.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies objects[0] into a new native-order direct buffer; put leaves the position at the end,
	 * which is why create rewinds it to 0 before glBufferData.
	 */
	private static void finalizeBuffer() {
		if (vertices != null)
			vertices.clear();
		// The buffer holds every float of objects[0] at FLOAT_SIZE_BYTES each; objects[0] must be set
		// before this runs.
		int ts = objects[0].length;
		vertices = ByteBuffer.allocateDirect(ts * Commons.FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertices.rewind();
		vertices.put(objects[0]);
		}

	/**
	 * Returns the attribute location, or throws when GL reports -1, so a misspelt name or an
	 * attribute the shader compiler dropped stops create.
	 */
	public int ProgrammLocHandlerAtr(int programm,String atrPoss) {
		int Atrib = GLES20.glGetAttribLocation(programm, atrPoss);             
		if (Atrib == -1) {
			throw new RuntimeException("Could not get attrib location for " + atrPoss);
		}
		return Atrib;
		} 
	
	/**
	 * Same contract as ProgrammLocHandlerAtr, for uniforms.
	 */
	public int ProgrammLocHandlerUni(int programm,String UniPoss) {
		int Uniform = GLES20.glGetUniformLocation(programm,UniPoss);	                                 
		if (Uniform == -1) {
			throw new RuntimeException("Could not get attrib location for " + UniPoss);
		}
		return Uniform;
		} 
	
	/**
	 * Only the flag is cleared; the static GL names, buffers and program ids are left as they are.
	 */
	protected void destroyScene() {
		mSceneInitialized = false;
	}
	
	/**
	 * Runs on the Timer's own thread and only asks for a frame: the engine is used while it is
	 * visible, otherwise the surface view, and with neither nothing happens.
	 */
	private class RequestRenderTask extends TimerTask {
		@Override
		public void run() {
			if (mEngine != null && mEngine.isVisible()) {
				mEngine.requestRender();
			}
			else {
				if (mSurfaceView != null) {
					mSurfaceView.requestRender();
				}
			}
		}
	}
	

	/**
	 * Replaces any running timer so only one schedule is active. The period truncates
	 * 1000/mFrameRate to whole milliseconds: 30 gives 33 ms, 25 gives 40, 35 gives 28 and 40 gives
	 * 25. With schedule, each delay counts from the previous run, so the real rate can fall a
	 * little below mFrameRate.
	 */
	public void startRendering() {
		if (mTimer != null) { 
			mTimer.cancel(); 
			mTimer.purge(); 
		}
		mTimer = new Timer();
		mTimer.schedule(new RequestRenderTask(), 0, (long) (1000.0f / mFrameRate));
	}

	/**
	 * Returns whether a timer was running, which setFrameRate uses to decide whether to restart.
	 */
	protected boolean stopRendering() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
			return true;
		}
		return false;
	}
	/**
	 * A hidden wallpaper gets no render requests; showing it again starts a fresh timer.
	 */
	public void onVisibilityChanged(boolean visible) {
	    if (!visible) {
	    	stopRendering();
	    } else {
	    	startRendering();
	    }
	}
	
	public void onSurfaceDestroyed() {
		stopRendering();
		destroyScene();
	}
	
	/**
	 * Called from the constructor and on every preference change. The rate string maps "25", "30",
	 * "35" and "40" to those values, "Device" to the display refresh rate, and anything else to
	 * 30.
	 */
	public void getSharedPreferences(){
		Fr = preferences.getString("refresh rate key","30");
		if(Fr.equals("25")){setFrameRate(25);}
		else if(Fr.equals("30")){setFrameRate(30);}
		else if(Fr.equals("35")){setFrameRate(35);}
		else if(Fr.equals("40")){setFrameRate(40);}
		else if(Fr.equals("Device")){setFrameRate(getRefreshRate());}
		else{setFrameRate(30);}
		
		// A new theme reaches the screen only when create runs again, since only SetDrawablesList
		// reads currdrawables.
		int dr = preferences.getInt("Theme",0);
		// odd theme indices pair the previous image with their own
		if((dr==1)||(dr==3)||(dr==5)||(dr==7)||(dr==9)||(dr==11)||(dr==13)||(dr==15)||(dr==17)||(dr==19)||(dr==21)||(dr==23)||(dr==25)||(dr==27)||(dr==29)||(dr==31)){
			// For example, 3 gives {themesimages[2], themesimages[3]}, a base image and its
			// variant, while the even index 2 gives themesimages[2] twice.
			currdrawables = new int[] {themesimages[dr-1],themesimages[dr]};
		}else{currdrawables = new int[] {themesimages[dr],themesimages[dr]};
		}
		
		// The stored value must parse as an integer and must not be zero, since render and
		// onSurfaceChanged divide by it; render picks up a new value on its next frame and resizes
		// the targets.
		FrameBufferSizeFactor = Integer.parseInt(preferences.getString("reflectionsq","4"));
		sensorEnabled = preferences.getBoolean("accelenable", true);
		spheres = preferences.getBoolean("spheres", true);
		}
	
	
	/**
	 * The listener is kept in mListener because SharedPreferences holds registered listeners
	 * weakly; without a strong reference it could be collected and stop firing.
	 */
	private void SetPrefsListener(){
		mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		getSharedPreferences();
				}
		};
		preferences.registerOnSharedPreferenceChangeListener(mListener);
		}
	

	public float getFrameRate() {
		return mFrameRate;
	}

	public void setFrameRate(int frameRate) {
		setFrameRate((float)frameRate);
	}

	/**
	 * A new rate takes effect at once only if a timer is running; otherwise the next
	 * startRendering uses it.
	 */
	public void setFrameRate(float frameRate) {
		mFrameRate = frameRate;
		if (stopRendering()) {
			startRendering();
		}
	}
	
	/**
	 * Display refresh rate in frames per second, used for the "Device" choice.
	 */
	public float getRefreshRate(){
		return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
	}

	public GLWallpaperService.GLEngine getEngine() {
		return mEngine;
	}

	public void setEngine(GLWallpaperService.GLEngine engine) {
		mEngine = engine;
	}

	public GLSurfaceView getSurfaceView() {
		return mSurfaceView;
	}


	public void setSurfaceView(GLSurfaceView surfaceView) {
		mSurfaceView = surfaceView;
	}

	public Context getContext() {
		return mContext;
	}

	public int getViewportWidth() {
		return mViewportWidth;
	}

	public int getViewportHeight() {
		return mViewportHeight;
	}

	

	public void setBackgroundColor(float red, float green, float blue, float alpha) {
		mRed = red;
		mGreen = green;
		mBlue = blue;
		mAlpha = alpha;
	}
	

	/**
	 * Splits a packed ARGB int into floats from 0 to 1: 0x80FF0000 gives red 1, green 0, blue 0
	 * and alpha 128/255, about 0.502.
	 */
	public void setBackgroundColor(int color) {
		setBackgroundColor(Color.red(color)/255f, Color.green(color)/255f, Color.blue(color)/255f, Color.alpha(color)/255f);
	}
	
	public boolean getSceneInitialized()
	{
		return mSceneInitialized;
	}
	

	public void setSceneCachingEnabled(boolean enabled)
	{
		mSceneCachingEnabled = enabled;
	}
	
	public boolean getSceneCachingEnabled()
	{
		return mSceneCachingEnabled;
	}
	 
	public void setUsemultiSampling(boolean value)
	{
		mUsemultiSampling = value;
	}
	
	public void setUsesCoverageAa(boolean value)
	{
		mUsesCoverageAa = value;
	}

	public static int getMaxLights() {
		return mMaxLights;
	}
	
	public static void setMaxLights(int maxLights) {
		mMaxLights = maxLights;
	}
	 /**
	  * glGetError returns and clears one pending error flag per call, so each call reports one
	  * queued error. A non-zero code is logged with gluErrorString's text; the code is returned
	  * either way, GL_NO_ERROR when nothing was pending.
	  */
	 public static int checkGLError(String message) {
	    	int err = GLES20.glGetError();
			if (err != GLES20.GL_NO_ERROR) {
				StringBuffer str = new StringBuffer();
				if (message != null)
					str.append("[").append(message).append("] ");
				str.append("GLES20 Error: ").append(GLU.gluErrorString(err));
				Log.e("Renderer ERROR ", str.toString());
			}
			return err;
		}

}
