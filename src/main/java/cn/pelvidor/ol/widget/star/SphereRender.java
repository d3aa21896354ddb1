/*
 * Renders a textured sphere with jPCT as the GLSurfaceView renderer. Each surface size change
 * recreates the FrameBuffer; only the first one builds the World, light, camera and the sphere
 * loaded from OBJ/MTL assets. Every frame first applies any pending rotation from
 * mRotateX/mRotateY, which SphereSurfaceView writes from touch drags, then clears to a transparent
 * colour and draws.
 */
package cn.pelvidor.ol.widget.star;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;

import androidx.core.content.ContextCompat;

import cn.pelvidor.ol.R;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;
import com.threed.jpct.util.MemoryHelper;

import java.io.IOException;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SphereRender implements GLSurfaceView.Renderer {

    private static String PARTICLE = "particle";
    private SphereSurfaceView mGLView;

    private static String SPHERE = "sphere";

    private FrameBuffer mFBuffer;
    private World mWorld;
    private RGBColor mBack;
    private Light mLight;
    private static int PARTICLE_COUNT = 500;
    // 粒子数组
    private Object3D[] mParticleArr;
    private Object3D mObj3D;
    private Random mRandom = new Random();
    private float mRotateX;
    private float mRotateY;
    private boolean isAutoRotate = true;
    private Context mContext;

    public SphereRender(SphereSurfaceView view) {
        mGLView = view;
        mContext = mGLView.getContext();
        // Alpha 0 keeps the cleared frame transparent, so the translucent surface shows the
        // content behind it.
        mBack = new RGBColor(0, 0, 0, 0);        // 背景颜色透明
        mParticleArr = new Object3D[PARTICLE_COUNT];
    }

    /**
     * 初始化核心3d球球
     */
    private void initSphere() {
        Drawable d = ContextCompat.getDrawable(mGLView.getContext(), R.mipmap.ic_kuo_lie_start);
        Bitmap drawableBitmap = BitmapHelper.convert(d);
        // The texture is registered only if absent because TextureManager is a shared singleton
        // that outlives this renderer.
        drawableBitmap = BitmapHelper.rescale(drawableBitmap, 256, 256);
        Texture texture = new Texture(drawableBitmap);
        if (!TextureManager.getInstance().containsTexture(SPHERE)) {
            TextureManager.getInstance().addTexture(SPHERE, texture);
        }
        mObj3D = getObj3D();

        // If loading failed, getObj3D returns null and the scene stays empty; the null checks in
        // obj3DRotate cover this.
        if (mObj3D != null) {
            mObj3D.translate(0, 0, 0);
            mObj3D.setTexture(SPHERE);
            // Spherical UVs are computed and the object built before it is added to the world.
            mObj3D.calcTextureWrapSpherical();
            mObj3D.build();
            mWorld.addObject(mObj3D);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The old buffer is disposed before its replacement is made, so repeated resizes do not
        // pile up buffers.
        if (mFBuffer != null)
            mFBuffer.dispose();
        mFBuffer = new FrameBuffer(width, height);
        // 让其以虚拟尺寸渲染，宽高返回会是虚拟尺寸
        mFBuffer.setVirtualDimensions(mFBuffer.getWidth(), mFBuffer.getHeight());
        // The world is built only once; later size changes only swap the buffer. onDrawFrame
        // relies on both existing, which holds because GLSurfaceView calls onSurfaceChanged before
        // the first draw.
        if (mWorld == null) {
            mWorld = new World();
            mWorld.setAmbientLight(150, 150, 150);
            mLight = new Light(mWorld);
            mLight.setIntensity(250, 250, 250);

            initSphere();

            Camera cam = mWorld.getCamera();
            // Backs the camera away from the origin and aims it there, where the sphere sits.
            cam.moveCamera(2, 15);   // 相机后移
            SimpleVector sv = new SimpleVector();
            sv.set(SimpleVector.ORIGIN);
            cam.lookAt(sv);

            sv = new SimpleVector();
            sv.set(SimpleVector.ORIGIN);
            sv.y -= 100;
            sv.z -= 100;
            mLight.setPosition(sv);

            MemoryHelper.compact();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        obj3DRotate();
        mFBuffer.clear(mBack);
        mWorld.renderScene(mFBuffer);
        mWorld.draw(mFBuffer);
        mFBuffer.display();
    }

    private void obj3DRotate() {
        // With auto rotation on and no pending horizontal drag, the sphere turns 0.01 around Y
        // every frame.
        if (mRotateX == 0 && isAutoRotate)
            mRotateX = 0.01f;
        // A vertical drag delta rotates around X and a horizontal one around Y. Each value is
        // zeroed after use, so a drag step applies once; for example, setRotateX(-0.3) yields
        // rotateY(-0.3) for one frame.
        if (mRotateY != 0) {
            if (mObj3D != null) {
                mObj3D.rotateX(mRotateY);
                mRotateY = 0;
            }
        }
        if (mRotateX != 0) {
            if (mObj3D != null) {
                mObj3D.rotateY(mRotateX);
                mRotateX = 0;
            }
        }
    }

    public void setAutoRotate(boolean autoRotate) {
        isAutoRotate = autoRotate;
    }

    public void setRotateY(float rotateY) {
        mRotateY = rotateY;
    }

    public void setRotateX(float rotateX) {
        mRotateX = rotateX;
    }

    /**
     * Takes the first object of the OBJ at scale 3.3; an IOException yields null.
     */
    private Object3D getObj3D() {
        Object3D obj3D = null;
        try {
            Object3D[] object3DS = Loader.loadOBJ(mContext.getAssets().open("sphere/kuo_lie_sphere.obj"),
                    mContext.getAssets().open("sphere/kuo_lie_sphere.mtl"), 3.3f);
            obj3D = object3DS[0];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj3D;
    }
}
