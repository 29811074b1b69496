/*
 * Carries feedback request input into the service, taking every field from the domain request info
 * and adding a Lombok builder.
 */
package com.fs.ps.app.application.services.request.feedback;

import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;

import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
public class FeedbackRequestRequest extends FeedbackRequestModel.FeedbackRequestInfo {
}
