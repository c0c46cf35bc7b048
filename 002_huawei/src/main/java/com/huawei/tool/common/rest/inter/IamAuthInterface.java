package com.huawei.tool.common.rest.inter;

import com.huawei.tool.exception.RestException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;

/**
 * IAM token operations: obtaining a token from user credentials, then issuing GET/POST calls and
 * checks with that token.
 */
public interface IamAuthInterface
{
    /**
     * getIamAuthenToken.
     * @param userName userName
     * @param password password
     * @return authenToken
     * @throws RestException RestException
     */
     String getIamAuthenToken(String userName,
                                                               String password) throws RestException;

    /**
     * iamTokenGet.
     *
     * @param resourceType resourceType
     * @param authenToken  authenToken
     * @return iamTokenGet
     * @throws RestException RestException
     */
     JSONObject iamTokenGet(String resourceType, String authenToken) throws RestException;

    /**
     * iamTokenPost.
     *
     * @param validateUri validateUri
     * @param authenToken authenToken
     * @param body        body
     * @return iamTokenPost
     * @throws RestException RestException
     */
     JSONObject iamTokenPost(String validateUri,
                                                          String authenToken,
                                                          JSONObject body) throws RestException;

    /**
     * iamTokenV2.
     *
     * @param resourceType resourceType
     * @param authenToken authenToken
     * @param authList   authList
     * @param method     method
     * @return iamTokenV2
     * @throws RestException RestException
     */
     JSONObject iamTokenV2(String resourceType, String authenToken, JSONArray authList, HttpMethod method)
        throws RestException;

    /**
     * validateToken.
     *
     * @param authenToken  authenToken
     * @param resourceType resourceType
     * @return validateToken
     */
     JSONObject validateToken(String authenToken, String resourceType);
}
