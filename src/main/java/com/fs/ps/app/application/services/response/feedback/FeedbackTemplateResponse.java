/*
 * Returns feedback template data from the service using the domain template info fields, built
 * through a Lombok builder.
 */
package com.fs.ps.app.application.services.response.feedback;

import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;

import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
public class FeedbackTemplateResponse extends FeedbackTemplateModel.FeedbackTemplateInfo {
}
