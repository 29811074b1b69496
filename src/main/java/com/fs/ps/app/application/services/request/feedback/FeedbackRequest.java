/*
 * Carries feedback input into the service by reusing the domain feedback info fields, with a
 * Lombok builder and toBuilder copier.
 */
package com.fs.ps.app.application.services.request.feedback;

import com.fs.ps.app.domain.model.feedback.FeedbackModel;

import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
public class FeedbackRequest extends FeedbackModel.FeedbackInfo {
}
