package com.tordemex.passager.personal;

import com.tordemex.passager.AppTest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import java.io.File;
import java.nio.file.Files;

public class ProbeTest extends AppTest {
	@Test
	public void probe() throws Exception {
		File f = File.createTempFile("xxx", ".jpg");
		Files.write(f.toPath(), new byte[]{1, 2, 3});
		DefaultHttpClient c = new DefaultHttpClient();
		HttpPost p = new HttpPost("https://api2.upload.example/api/v2/file/upload");
		MultipartEntity e = new MultipartEntity();
		e.addPart("userfile", new FileBody(f));
		p.setEntity(e);
		HttpResponse r = c.execute(p);
		System.out.println("PROBE " + EntityUtils.toString(r.getEntity(), "utf-8"));
	}
}
