/*
 * Robolectric shadows that tests install through @Config to watch and steer the camera and
 * microphone. Their static volatile fields are the only link between the app's threads, which
 * write or read them, and the test, which polls or sets them. LightTest clears repeating and
 * closed before starting the app, so that values left by earlier use cannot pass its checks.
 */
package com.normetro.smartledflashlight;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The device's part that Robolectric leaves out: what the camera was last asked, how often it was closed, and a microphone level. */
class DeviceShadows {

	@Implements(CameraCaptureSessionImpl.class)
	public static class CameraSession extends ShadowCameraCaptureSessionImpl {
		/**
		 * Last request given to setRepeatingRequest; LightTest reads its FLASH_MODE to tell torch
		 * from off.
		 */
		static volatile CaptureRequest repeating;

		@Implementation
		@Override
		protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
				throws CameraAccessException {
			repeating = request;
			return super.setRepeatingRequest(request, callback, handler);
		}
	}

	/** The framework runs session callbacks on the calling thread's looper when no handler is given. */
	@Implements(CameraDeviceImpl.class)
	public static class CameraDevice extends ShadowCameraDeviceImpl {
		static volatile int closed;

		@Implementation
		@Override
		protected void close() {
			closed++;
			super.close();
		}

		@Implementation
		@Override
		protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
				throws CameraAccessException {
			// Looper.myLooper() is null on a thread without a looper, and Handler rejects that, so
			// this fallback needs the call to come from a looper thread such as the main one.
			super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
		}
	}

	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		static volatile int amplitude;

		@Implementation
		protected int getMaxAmplitude() {
			// Returns exactly what the test last stored, 0 until set, so the test alone decides
			// the level the app's polling sees.
			return amplitude;
		}
	}
}
