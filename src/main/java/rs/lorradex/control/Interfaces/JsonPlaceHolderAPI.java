/*
 * Declares a Retrofit call that posts a multipart form to a contact form feedback endpoint,
 * resolved against whatever base URL the Retrofit instance is built with.
 */
package rs.lorradex.control.Interfaces;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface JsonPlaceHolderAPI {


    @Multipart
    @POST("contact-form-7/v1/contact-forms/2770/feedback")
    Call<String> sendMyMessage(@Part("_wpcf7") RequestBody _wpcf7,
                                 @Part("_wpcf7_version") RequestBody _wpcf7_version,
                                 @Part("_wpcf7_locale") RequestBody _wpcf7_locale,
                                 @Part("_wpcf7_unit_tag") RequestBody _wpcf7_unit_tag,
                                 @Part("_wpcf7_container_post") RequestBody _wpcf7_container_post,
                                 @Part("_wpcf7_posted_data_hash") RequestBody _wpcf7_posted_data_hash,
                                 @Part("your-name") RequestBody your_name,
                                 @Part("your-email") RequestBody your_email,
                                 @Part("your-subject") RequestBody your_subject,
                                 @Part("your-message") RequestBody your_message);
}
