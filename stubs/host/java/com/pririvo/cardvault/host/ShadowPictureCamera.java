/*
 * Stand-in for the device's camera under Robolectric: takePicture hands the JPEG callback the
 * bytes of the picture file named by the system property cardvault.camera.picture.
 */
package com.pririvo.cardvault.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			String picture = System.getProperty("cardvault.camera.picture");
			try {
				jpeg.onPictureTaken(picture == null ? new byte[0] : Files.readAllBytes(Paths.get(picture)), camera);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + picture, e);
			}
		}
	}
}
