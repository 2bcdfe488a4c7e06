/*
 * Sends one picture file as a POST through RxNoHttp, with the stored user id in the part userId
 * and the file in the part upload. On a reply it shows the server's msg, stores the fixed image
 * base plus the returned data path as the user's image through UserIsLogin.motifyImg, and draws
 * the sent file in the given view.
 */
package com.jalravio.fashionear.VolltyUpData;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Uploads the cropped avatar of the old Mine screen, the same request as the new MineFrag sends.
 */
public class UpLoadUtils {

    public void upLoad(final File file, final CircleImageView circle, final Context context) {
        Request<String> stringRequest =
                NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/uploadpic", RequestMethod.POST);
        // The id comes from the stored login, so the caller needs a logged-in user.
        stringRequest.add("userId", StringLoginModel.getUserId(context));
        stringRequest.add("upload", new FileBinary(file));

        RxNoHttp.request(context, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                Log.e("upload", response.get());
                try {
                    // A body that is not JSON, or that lacks msg, goes to the catch below. If only
                    // data is missing, the server's msg has already been shown, and the stored
                    // image and the view stay as they were.
                    JSONObject jsonObject = new JSONObject(response.get());
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The returned path is appended directly to the fixed base, with nothing added
                    // between them.
                    UserIsLogin.motifyImg(context, "http://images.example/" + jsonObject.getString("data"));
                    // The view is drawn from the local file that was sent, not from the new URL.
                    circle.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // SimpleSubscriber's handling runs first, then the same fixed message as the catch
                // branch is shown.
                super.onError(e);
                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
