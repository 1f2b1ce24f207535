/*
 * Wraps one lazily built S3 client that reads its bucket and endpoint from string resources and
 * signs no request, so it can reach only objects that the bucket allows anonymous callers to read
 * or write. uploadFile and downloadFile each map an object key to a local file path.
 */
package com.xm.hall.image;

import android.content.Context;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.xm.india.teenpatti.R;

import java.io.File;

import org.cocos2dx.lua.AppActivity;

/**
 * Blocking S3 transfers between the app's files and the bucket named in the resources; callers run
 * them on threads of their own.
 */
public class AwsS3Oper {
    private static AwsS3Oper instance = null;
    private final AmazonS3Client client;
    private final String bucket;

    private AwsS3Oper(Context context) {
        bucket = context.getString(R.string.s3_bucket);
        client = new AmazonS3Client(new AnonymousAWSCredentials());
        client.setEndpoint(context.getString(R.string.s3_endpoint));
        // Path-style access puts the bucket in the URL path after the endpoint host rather than in
        // a subdomain of it.
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
    }

    public static synchronized AwsS3Oper getInstance() {
        if (instance == null) {
            instance = new AwsS3Oper(AppActivity.getContext());
        }
        return instance;
    }

    public void uploadFile(String key, String path) {
        client.putObject(bucket, key, new File(path));
    }

    public void downloadFile(String key, String path) {
        client.getObject(new GetObjectRequest(bucket, key), new File(path));
    }
}
